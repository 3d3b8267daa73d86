/*
 * Queues file transfers with a remote host: a download is requested by posting a JSON order, and
 * an upload is sent as a multipart PUT that carries the file. uploadAsync and downloadAsync push
 * the work onto AppExecutors; runUpload and runDownload then call upload and download. Those use
 * buildRequest to make an encoded JSON request (type 3 for upload, 2 for download) and pass it to
 * uploadFile or sendTransferRequest. Both senders return without sending unless
 * Constants.isSystemUrl() holds, and both add the Origin header and the session cookie. Failures
 * end as log lines, and on most paths as a toast.
 */
package io.velviro.base.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import app.res.DrawableRes;
import app.res.StringRes;

import io.velviro.base.Constants;
import io.velviro.base.util.FilePathResolver;
import io.velviro.base.util.Messenger;
import io.velviro.base.util.Preferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadNotificationAction;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadStatusDelegate;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.UploadCancelIntents;

import executors.AppExecutors;

/**
 * Service for upload/download files
 */
public enum TransferService {
	/**
	 * There are no enum constants, so the type only holds static methods and cannot be
	 * instantiated.
	 */
	;

	public static final String TAG = "TransferService";
	
	/**
	 * Passed to each upload request built in uploadFile.
	 */
	public static final boolean FIXED_LENGTH_STREAMING_MODE = true;
	/**
	 * Retry count handed to the upload library for each upload.
	 */
	public static final int MAX_RETRIES = 3;

	/**
	 * Send file upload request to remote host (async)
	 */
	public static void uploadAsync(Context context, String idd, String user, String password, String ifs, Uri uri) {						
		// Returns at once. The upload runs on the shared executor and reports only through logs,
		// toasts and the upload notification.
		AppExecutors.getExecutor().execute(() -> runUpload(context,  idd, user, password, ifs, uri));
	}

	/**
	 * Send file download request to remote host (async)
	 */
	public static void downloadAsync(Context context, String idd, String user, String password, String ifs) {
		AppExecutors.getExecutor().execute(() -> runDownload(context, idd, user, password, ifs));
	}

	/**
	 * Send file download request to remote host
	 * uses {@link #sendTransferRequest(Context, JSONObject, String)}
	 */
	public static void download(Context context, String idd,  String user, String password, String ifs) {

		// Any failure while building or sending is logged and dropped, so the caller gets no
		// signal.
		try {

			// type 2: download request
			JSONObject sdt = buildRequest(context, 2, idd,  user, password, ifs, null);

			sendTransferRequest(context, sdt, null);

		} catch (Exception e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			Log.d(TAG, e.getMessage(), e);
		}
	}
	
	public static void runDownload(Context context,  String idd, String user, String password, String ifs) {
		download(context, idd, user, password, ifs);		
	}

	public static void runUpload(Context context,  String idd, String user, String password, String ifs, Uri uri) {
		upload(context, idd, user, password, ifs, uri);
	}
	
    /**
	 * Send file transfer request and check for response
	 */
	public static void sendTransferRequest(Context context, JSONObject jdt, String url) {

		// Without a system URL, nothing is sent and no toast is shown.
		if (!Constants.isSystemUrl())
			return;

		Response response = null;
		
		try {
			final String stdr = jdt.toString();
			Request.Builder rb = new Request.Builder();
			rb.addHeader("Origin", Constants.getORIGIN());
			rb.addHeader("Cookie", SessionServices.getCookie());
			rb.url(Constants.getTransferUrl());
			rb.post(RequestBody.create(stdr, MediaType.parse("application/json")));

			response = HttpService.execute(context, rb.build());
			
			// Only an HTTP 200 body is read, and it must be JSON with a boolean success. When
			// success is false, the error string is toasted; for example,
			// {"success":false,"error":"No space"} shows No space. Any other status toasts its
			// code, as in File transfer invalid response: 404.
			if (response.code() == 200) {
				final String result = response.body().string();
				final JSONObject sts = JsonUtil.parseJSONObject(result);
				boolean status = sts.getBoolean("success");
				if (status) {
					Messenger.toastSafe(context, "File transfer queued successfully!");
				} else {
					Messenger.toastSafe(context, sts.getString("error"));
				}
			} else {
				Messenger.toastSafe(context, "File transfer invalid response: " + response.code());
			}
			
		} catch (Exception e) {
			// Network errors, bad JSON or a missing success or error key end here, and the
			// exception message is toasted.
			Log.e(TAG, String.valueOf(e.getMessage()));
			Log.d(TAG, String.valueOf(e.getMessage()), e);
			Messenger.toastSafe(context, e.getMessage());
		} finally {
			// Closes any response that was received, including when reading it threw.
			if (null != response)
				response.close();
		}
	}

	/**
	 * Create notification configuration for displaying upload progress 
	 */
	public static UploadNotificationConfig getNotificationConfig(final Context context, final String tag, final String msg) {

		// A new config is built for each upload. It sets one title for all states, makes a tap
		// open the class of the passed context, and gives progress, completion, error and cancel
		// their own message, icon and colour.
		final UploadNotificationConfig cn = new UploadNotificationConfig();
		cn.setTitleForAllStatuses(msg);
		cn.setRingToneEnabled(Boolean.TRUE);
		cn.setClearOnActionForAllStatuses(true);

		Intent intent = new Intent(context, context.getClass());
		// The fixed request code 1 with FLAG_UPDATE_CURRENT makes every upload share and update
		// the same click intent. FLAG_IMMUTABLE is required for PendingIntents on recent Android
		// versions.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		cn.setClickIntentForAllStatuses(pendingIntent);

		cn.getProgress().message = context.getString(StringRes.uploading);
		cn.getProgress().iconResourceID = DrawableRes.ic_upload;
		cn.getProgress().iconColorResourceID = Color.BLUE;
		// The cancel action is keyed by the upload's tag, with tag.hashCode() as its request code,
		// so each upload gets its own cancel intent.
		cn.getProgress().actions.add(new UploadNotificationAction(DrawableRes.ic_cancelled,
				context.getString(StringRes.cancel_upload),
				UploadCancelIntents.createCancelUploadIntent(context, tag.hashCode(), tag)));

		cn.getCompleted().message = context.getString(StringRes.upload_success);
		cn.getCompleted().iconResourceID = DrawableRes.ic_upload_success;
		cn.getCompleted().iconColorResourceID = Color.GREEN;

		cn.getError().message = context.getString(StringRes.upload_error);
		cn.getError().iconResourceID = DrawableRes.ic_upload_error;
		cn.getError().iconColorResourceID = Color.RED;

		cn.getCancelled().message = context.getString(StringRes.upload_cancelled);
		cn.getCancelled().iconResourceID = DrawableRes.ic_cancelled;
		cn.getCancelled().iconColorResourceID = Color.YELLOW;

		return cn;
	}

	/**
	 * Build upload/ download request as JSON object
	 */
	public static JSONObject buildRequest(Context context, int type, String id, String user, String password, String ifs, String path) throws Exception {
		
		// The application ID and stored UUID token come from preferences and are sent with every
		// request.
		long appID = Preferences.getApplicationID(context);
		String token = Preferences.getUUID(context);

		final JSONObject request = new JSONObject();

		request.put("user", user);
		request.put("password", password);
		request.put("ifs", ifs);
		request.put("type", type);
		// The current time in milliseconds is the transfer id, so two requests built in the same
		// millisecond share it.
		request.put("tid", System.currentTimeMillis());
		request.put("id", id);
		request.put("appID", appID);
		request.put("token", token);
		request.put("ip", RestServices.getIp());

		/**
		 * Name of the file to transfer, if given
		 */
		if (path != null) {
			// Only the last path segment is sent; for example, /sdcard/Download/report.pdf gives
			// the name report.pdf.
			File f = new File(path);
			request.put("name", f.getName());
		}

		/**
		 * Request is encoded before sending
		 */
		return JsonUtil.encodeJson(request, false, Preferences.isCryptoApi(context));
	}

    /**
     * Build and send HTTP multipart request for specific file
     */
    public static void uploadFile(Context context, JSONObject jdt, String path) throws MalformedURLException, JSONException, FileNotFoundException {

        if (!Constants.isSystemUrl())
            return;

        // A random UUID ties together the upload ID, the notification and its cancel intent.
        final String tag = UUID.randomUUID().toString();
        final File file = new File(path);

        // The notification title is the localized prefix followed by the file name.
        final String msg = context.getString(StringRes.upload_title).concat(file.getName());

        final UploadNotificationConfig cn = getNotificationConfig(context, tag, msg);
        final String rurl = Constants.getTransferUrl();

        // Goes as a PUT to the same transfer URL used for download orders, retried up to
        // MAX_RETRIES times.
        final MultipartUploadRequest upReq = new MultipartUploadRequest(context, tag, rurl);
        upReq.setMethod("PUT");
        upReq.setUtf8Charset();
        upReq.setNotificationConfig(cn);
        upReq.setMaxRetries(MAX_RETRIES);
        upReq.setUsesFixedLengthStreamingMode(FIXED_LENGTH_STREAMING_MODE);

		upReq.setDelegate(new UploadStatusDelegate() {
			@Override
			public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception e) {
				// An exception takes precedence over the server response. Otherwise the message is
				// built from status and body: a 500 with body Disk full gives 500: Disk full for
				// file :report.pdf. msg stays null only when the exception has no message, and
				// then no toast is shown.
				String msg = null;
				if (e != null) {
					Log.e(TAG, String.valueOf(e.getMessage()));
					msg = e.getMessage();
				} else {
					msg = Integer.toString(serverResponse.getHttpCode())
							.concat(": ")
							.concat(serverResponse.getBodyAsString());
					Log.e(TAG, msg);
				}
				if (msg != null) {
					msg = msg.concat(" for file :").concat(file.getName());
					Messenger.toastSafe(context, msg);
				}
			}

			// Completion, progress and cancel are shown only through the notification config and
			// get no handling here.
			@Override
			public void onCompleted(Context context, UploadInfo info, ServerResponse response) {}

			@Override
			public void onProgress(Context context, UploadInfo info) {}

			@Override
			public void onCancelled(Context context, UploadInfo info) {}
		});

		upReq.addHeader("Origin", Constants.getORIGIN());
		upReq.addHeader("Cookie", SessionServices.getCookie());
		// The file goes in the multipart field named file, and the encoded request fields follow
		// as form parameters.
		upReq.addFileToUpload(path, "file");

		// These fields come from the encoded request built by buildRequest; getString throws
		// JSONException if one is missing, before upReq.startUpload() is reached.
		upReq.addParameter("d", jdt.getString("d"));
		upReq.addParameter("k", jdt.getString("k"));
		upReq.addParameter("v", jdt.getString("v"));

		// t is optional and is added only when the encoded request contains it.
		if (jdt.has("t")) {
			upReq.addParameter("t", jdt.getString("t"));
		}

		// Hands the request to the upload library and returns; results arrive later through the
		// delegate above.
		upReq.startUpload();
	}
	
    /**
	 * Send file given by uri to remote host
	 * uses {@link #uploadFile(Context, JSONObject, String)}
	 */
	public static void upload(Context context, String idd, String user, String password, String ifs, Uri uri) {

		try {
		
			// The content URI is turned into a file path first, because both the request name and
			// the multipart body use that path.
			String path = FilePathResolver.resolvePath(context, uri);
			// type 3: upload request
			JSONObject sdt = buildRequest(context, 3, idd, user, password, ifs, path);

			uploadFile(context, sdt, path);

		} catch (Exception e) {
			// Unlike sendTransferRequest, failures here are only logged and no toast is shown.
			Log.e(TAG, String.valueOf(e.getMessage()));
			Log.d(TAG, e.getMessage(), e);
		}
	}


}
