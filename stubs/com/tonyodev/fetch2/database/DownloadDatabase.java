/*
 * Stand-in for fetch2's com.tonyodev.fetch2.database.DownloadDatabase (fetch2 is not served): the Room
 * database of the downloads; its one table, requests, is read and written by
 * app.download.db.DownloadDaoImpl. Room builds DownloadDatabase_Impl.
 */
package com.tonyodev.fetch2.database;

import androidx.room.RoomDatabase;

/**
 * This class is empty, while fetch2's DownloadDatabase declares requestDao() for its DAO.
 */
public abstract class DownloadDatabase extends RoomDatabase {
}
