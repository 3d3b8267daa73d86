/*
 * Persistence contract for fetch2 DownloadInfo records: single and batch writes, plus lookups by
 * file, status, id list and group. The status lookup comes in descending and ascending variants of
 * the same filter.
 */
package app.download.db;

import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2.database.DownloadInfo;

import java.util.List;

/**
 * Downloads of the fetch queue, kept in the `requests` table.
 */
public interface DownloadDao {

  long insert(DownloadInfo requests);

  void delete(DownloadInfo requests);

  void update(DownloadInfo requests);

  void updateList(List<? extends DownloadInfo> requests);

  void deleteList(List<? extends DownloadInfo> requests);

  List<DownloadInfo> get();

  DownloadInfo getByFile(String file);

  List<DownloadInfo> getByStatusDesc(Status status);

  List<DownloadInfo> getByStatusAsc(Status status);

  List<DownloadInfo> getByIds(List<Integer> ids);

  List<DownloadInfo> getByGroup(int groupId);
}
