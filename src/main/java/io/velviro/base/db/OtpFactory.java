/*
 * Keeps one process-wide live list of stored OTP tokens, answers lookups against it, and turns
 * scanned URLs into token models. sync, and its aliases initialize and refresh, replace the static
 * models LiveData with a new Room query and attach the shared observer to it. Until that query
 * delivers, every lookup sees no data. Writes go through OtpAsyncExecutor with an INSERT, UPDATE
 * or DELETE action instead of editing the list, so a change shows in lookups only after Room
 * pushes a new list.
 */
package io.velviro.base.db;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dbsync.OtpAsyncExecutor;
import app.dbsync.TokenSyncObserver;

public enum OtpFactory  {
    /**
     * The empty constant list makes this enum a holder of static members that can never be
     * instantiated.
     */
    ;

	public static final String DEFAULT = "0";
	
	/**
	 * One observer instance is reused across syncs so that sync can detach it from the old
	 * LiveData before attaching it to the new one.
	 */
	public static TokenSyncObserver observer = new TokenSyncObserver(); 
	/**
	 * Null until sync or initialize runs; lookups below then return empty results, as they do
	 * while the list has no value yet (until Room's first result after sync).
	 */
	public static LiveData<List<OtpModel>> models = null;
		
	public static void refresh(Context context) {
		sync(context);
	}
	
	/**
	 * Returns an empty list, never null, when nothing is loaded or nothing matches both uuid and
	 * host.
	 */
	public static List<OtpModel> find(String uuid, String host) {
		List<OtpModel> list = new ArrayList<>();
		
		if (models != null && models.getValue() != null) 

			for (final OtpModel model : models.getValue()) {
				if(model.getUuid().equals(uuid)  && model.getHost().equals(host)){
					list.add(model);
				}
			}

		return list;
	}

	/**
	 * Prefers a match that includes the derived domain, then falls back to the first match on
	 * uuid, host and name alone.
	 */
	public static OtpModel findAny(String uuid, String host, String name, String domain) {
		OtpModel model = find(uuid, host, name, domain);
		if (model == null) model = find(uuid, host, name);
		return model;
	}

	public static OtpModel fromUrl(String url) {
		OtpModel model = new OtpModel();

		URI uri = URI.create(url);
		String path = uri.getPath().substring(1);
		String[] parr = path.split(":");
		// Without a query there is no secret, uuid or host: the URL is rejected with null.
		if (uri.getQuery() == null) return null;
		Map<String, String> params = splitQuery(uri.getQuery());

		model.setSecret(params.get("secret"));
		model.setIssuer(parr[0]);

		if (parr.length > 1) {
			model.setValue(parr[1]);
			model.setName(parr[1].split("@")[0]);

			if (!params.containsKey("uuid")) return null;
			model.setUuid(params.get("uuid"));

			if (!params.containsKey("host")) return null;
			model.setHost(params.get("host"));

			if (params.containsKey("tk")) {
				model.setCode(params.get("tk"));
			}

			if (params.containsKey("ts")) {
				model.setTs(params.get("ts"));
			}
			return model;
		}
		return null;
	}

	public static OtpModel getByID(int id) {

		if (models != null && models.getValue() != null) {
			for (final OtpModel model : models.getValue()) {
				if (model.getUid() == id) {
					return model;
				}
			}
		}

		return null;
	}

	public static LiveData<List<OtpModel>> getModels() {
		return models;
	}
	
	public static void initialize(Context context) {
		sync(context);
	}

	public static void insert(Context context, OtpModel model) {		
		OtpAsyncExecutor.execute(AppDatabase.getInstance(context).tokenDao(), model, AsyncAction.INSERT);
	}
	
	public static boolean isEmpty() {		
		return (models == null || models.getValue() == null || models.getValue().isEmpty());
	}
		
	public static void remove(Context context, OtpModel model) {		
		OtpAsyncExecutor.execute(AppDatabase.getInstance(context).tokenDao(), model, AsyncAction.DELETE);
	}

	/**
	 * A model is updated only when its uid is non-null and present in the loaded list. Otherwise
	 * it is inserted, which includes every model saved before Room's first result.
	 */
	public static void save(Context context, List<OtpModel> qrcodes) {
		
		if (qrcodes == null) return;
		
		for(OtpModel model : qrcodes) {
			if (model.getUid() != null && OtpFactory.getByID(model.getUid()) != null) {
				OtpFactory.update(context, model);
			}  else {			
				OtpFactory.insert(context, model);
			}
		}
	}

	/**
	 * Each '&'-separated pair is split at its first '=', so "a=b=c" maps a to "b=c". A repeated
	 * key keeps its last value, and values are not URL-decoded.
	 */
	public static Map<String, String> splitQuery(String query) {
		Map<String, String> map = new HashMap<>();

		String[] pairs = query.split("&");

		for (String pair : pairs) {
			int idx = pair.indexOf("=");
			map.put(pair.substring(0, idx), pair.substring(idx + 1));
		}
		return map;
	}

	public static void sync(Context context, View view) {
		// Posting to the view's queue runs the resync on the main thread, which observeForever
		// requires.
		view.post(() -> refresh(context));
	}
	
	public static void update(Context context, OtpModel model) {		
		OtpAsyncExecutor.execute(AppDatabase.getInstance(context).tokenDao(), model, AsyncAction.UPDATE);
	}	
	
	public static void sync(Context context) {

		// Detaching first keeps the shared observer from staying subscribed to an abandoned query.
		if (models != null) {
			models.removeObserver(observer);

		}

		models = AppDatabase.getInstance(context).tokenDao().getAllLive();
		models.observeForever(observer);
	}	

    /**
     * The model's name is matched together with its derived domain.
     */
    public static OtpModel find(OtpModel otpModel) {
		return find(otpModel.getUuid(), otpModel.getHost(), otpModel.getName(), otpModel.getDomain());
    }

	/**
	 * Any null argument, or a list not yet loaded, gives null. Otherwise the result is the first
	 * model matching all four values.
	 */
	public static OtpModel find(String uuid, String host, String name, String domain) {
		if ((models == null) || models.getValue() == null || uuid == null || host == null || name == null || domain == null)
			return null;

		for (final OtpModel model : models.getValue()) {
			if(uuid.equals(model.getUuid())
					&& host.equals(model.getHost())
					&& name.equals(model.getName())
					&& domain.equals(model.getDomain())){
				return model;
			}
		}
		return null;
	}

	public static OtpModel find(String uuid, String host, String name) {
		if ((models == null) || models.getValue() == null || uuid == null || host == null || name == null)
			return null;

		for (final OtpModel model : models.getValue()) {
			if(uuid.equals(model.getUuid())
					&& host.equals(model.getHost())
					&& name.equals(model.getName())
					){
				return model;
			}
		}
		return null;
	}
}
