/*
 * Downloads a file on a background thread into a given directory and, unless told not to, offers
 * it to another app for viewing. doInBackground builds the request, streams the body to disk and
 * returns a small JSON string whose errorCd is "0" on success, or "1" with an errorDesc on
 * failure. onPostExecute parses that string to show either an error dialog or an ACTION_VIEW
 * chooser, then reports the file path to the listener. A cancelled task deletes whatever it had
 * written.
 */
package com.valmeza.android.selnevio.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.selnevio.network.SelneVioAdapterHelper;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.network.RSPNetworkAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class DownloadAttachmentTask extends AsyncTask<String, Long, String> {

	/**
	 * Weak reference, so the task alone does not keep the context alive; each use calls get()
	 * again.
	 */
	private WeakReference<Context> contextRef;
	private boolean skipOpen = false;
	private final String url;
	private final String destDir;
	/**
	 * Set in doInBackground once the destination is known. It stays null if the task fails before
	 * that point, and onPostExecute then passes on a null path.
	 */
	private File downloadFile;
	private String fileName;
	private DownloadListener2 listener;
	/**
	 * Request style flag: 222, the only value the public constructor passes, selects a form POST
	 * when the URL has a query.
	 */
	private int requestMode;

	/**
	 * onDownloadComplete fires at the end of onPostExecute, on success or failure, with the
	 * absolute path or null; onFinish fires only when a result dialog is dismissed.
	 */
	public interface DownloadListener2 {
		void onDownloadComplete(String filePath);

		void onFinish();
	}

	public DownloadAttachmentTask(Context context, String url, String destDir, String fileName, boolean skipOpen) {
		this(context, url, destDir, fileName, skipOpen, 222);
	}

	private DownloadAttachmentTask(Context context, String url, String destDir, String fileName, boolean skipOpen, int mode) {
		this.contextRef = new WeakReference<>(context);
		this.url = url;
		this.destDir = destDir;
		this.fileName = fileName;
		this.skipOpen = skipOpen;
		this.requestMode = mode;
	}

	private void showSavedMessage(String filePath) {
		SelneVioUtils.showToastMessage(contextRef.get(), contextRef.get().getString(R.string.SAVED_TO) + filePath);
	}

	/**
	 * Single-button dialog. A resultCode of 0 also shows the saved-to toast with the file path
	 * before dismissing, and any listener then gets onFinish.
	 */
	private void showResultDialog(String title, String message, final int resultCode) {
		SelneVioUtils.showConfirmDialog(this.contextRef.get(), title, message, this.contextRef.get().getString(com.valmeza.android.mywork1610.R.string.OK), "", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (resultCode == 0) {
					DownloadAttachmentTask.this.showSavedMessage(DownloadAttachmentTask.this.downloadFile.toString());
				}

				dialog.dismiss();
				if (DownloadAttachmentTask.this.listener != null) {
					DownloadAttachmentTask.this.listener.onFinish();
				}

			}
		}, null, false);
	}

	public void setDownloadListener(DownloadListener2 listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		OkHttpClient client = RSPNetworkAdapter.INSTANCE.getNetworkClient(contextRef.get(), new SelneVioAdapterHelper(contextRef.get(), null));
		// Starts as the success JSON and is replaced only on failure.
		String result = "{ \"errorDesc\":\"" + AppConstants.statusSuccess + "\",\"errorCd\": \"0\"}";

		try {
			URL url = new URL(this.url);
			Call caller = null;
			if (this.requestMode == 222) {
				String[] arr = this.url.split("\\?");
				if (!TextUtils.isEmpty(this.url) && arr.length >= 2) {
					Request.Builder formBuilder = new Request.Builder();
					formBuilder.url(arr[0]);
					MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
					RequestBody formRequestBody = RequestBody.create(mediaType, arr[1]);
					formBuilder.post(formRequestBody);
					Request req = (formBuilder.header("Referer", (new UrlUtils(this.contextRef.get())).getUrl(768))).header("authToken", RSPSession.getInstance().getAuthToken()).header("X-valmeza-csrf-token-X", RSPSession.getInstance().getAuthToken()).header("X-valmeza-originating-platform", "mobile-app-android").cacheControl((new CacheControl.Builder()).noCache().build()).build();
					caller = RSPNetworkAdapter.INSTANCE.getNetworkClient(this.contextRef.get(), new SelneVioAdapterHelper(this.contextRef.get(), null)).newCall(req);
				}
			}

			if (caller == null) {
				Request.Builder builder = new Request.Builder();
				Request request = builder.url(url).get().build();
				caller = client.newCall(request);
			}

			long lenghtOfFile;
			// A name without a dot takes its extension from the URL, lowercased with spaces
			// removed; for example, "report" with a URL ending in file.pdf gives "report.pdf".
			if (!this.fileName.contains(".")) {
				String ext = MimeTypeMap.getFileExtensionFromUrl(url.toString().toLowerCase().replaceAll(" ", ""));
				this.fileName += "." + ext;
			}

			File storageRootFile = new File(this.destDir);
			if (!storageRootFile.exists()) {
				// A directory that cannot be created ends the task early with an errorCd "1"
				// result.
				if (!storageRootFile.mkdirs()) {
					return "{ \"errorDesc\":\"" + this.contextRef.get().getString(com.valmeza.android.mywork1610.R.string.FILE_WRITE_ERROR) + "\",\"errorCd\": \"1\"}";
				}
			}

			this.downloadFile = new File(storageRootFile, this.fileName);
			if (this.downloadFile.exists()) {
				FileUtils.INSTANCE.secureDelete(this.downloadFile);
			}

			Response resp = caller.execute();
			try {
				ResponseBody responseBody = resp.body();
				if (resp.isSuccessful() && responseBody != null) {
					// contentLength is -1 when the server gives no length. The first progress
					// update carries this value twice, and later updates carry only the running
					// byte total.
					lenghtOfFile = responseBody.contentLength();
					this.publishProgress(new Long[]{lenghtOfFile, lenghtOfFile});
					InputStream stream = responseBody.byteStream();
					FileOutputStream fos = new FileOutputStream(this.downloadFile);
					try {
						// Copies in 2048-byte chunks and publishes the cumulative count after each
						// write; the finally block closes both streams even if a read or write
						// fails.
						byte[] data = new byte[2048];
						long total = 0L;

						int count;
						while ((count = stream.read(data)) != -1) {
							fos.write(data, 0, count);
							total += count;
							this.publishProgress(new Long[]{total});
						}

						fos.flush();
					} finally {
						fos.close();
						stream.close();
					}
				} else {
					// A non-success status or a missing body gives the errorCd "1" result without
					// opening an output file.
					result = "{ \"errorDesc\":\"" + this.contextRef.get().getString(com.valmeza.android.mywork1610.R.string.ART_ERROR) + "\",\"errorCd\": \"1\"}";
				}
			} finally {
				resp.close();
			}
		} catch (Exception e) {
			// Any failure, including a malformed URL or a network error, is logged and turned into
			// the errorCd "1" result.
			RflxLoggerUtil.INSTANCE.logException("DownloadAttachmentTask", e);
			result = "{ \"errorDesc\":\"" + this.contextRef.get().getString(com.valmeza.android.mywork1610.R.string.ART_ERROR) + "\",\"errorCd\": \"1\"}";
		}

		return result;
	}
	/**
	 * Runs in place of onPostExecute when the task is cancelled, removing a partial download; the
	 * listener is not called.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (downloadFile != null && downloadFile.exists()) {
			try {
				FileUtils.INSTANCE.secureDelete(downloadFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		RflxLoggerUtil.INSTANCE.i("Thread onPostExecute", Thread.currentThread().getName());
		// With skipOpen set, nothing is shown and only the listener is told.
		if (!this.skipOpen) {
			try {
				JSONObject errorJsonObject = new JSONObject(result);
				// Any errorCd other than "0" shows the error description in a dialog with result
				// code 1, so no saved-to toast appears.
				if (errorJsonObject.has("errorCd") && !"0".equals(errorJsonObject.get("errorCd"))) {
					this.showResultDialog("Error", errorJsonObject.getString("errorDesc"), 1);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the content URI.
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// The MIME type comes from the text after the last dot of the file path,
					// lowercased; for example, /dir/Report.PDF gives pdf.
					String extension = this.downloadFile.toString().substring(this.downloadFile.toString().lastIndexOf(".") + 1, this.downloadFile.toString().length()).toLowerCase();
					Uri uri = FileUtils.INSTANCE.toExternalUri(contextRef.get(),downloadFile);
					intent.setDataAndType(uri,MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));

					try {
						this.contextRef.get().startActivity(Intent.createChooser(intent, this.contextRef.get().getString(com.valmeza.android.mywork1610.R.string.COMPLETE_ACTION_USING)));
					} catch (Exception e) {
						// When no app can open the file, the dialog uses result code 0, so
						// dismissing it still reports where the file was saved.
						this.showResultDialog(this.contextRef.get().getString(com.valmeza.android.mywork1610.R.string.ERROR), this.contextRef.get().getString(com.valmeza.android.mywork1610.R.string.NO_SUPP_APP_MSG), 0);
						RflxLoggerUtil.INSTANCE.e("DownloadAttachmentTask", e.getMessage());
					}
				}
			} catch (Exception e) {
				RflxLoggerUtil.INSTANCE.logException("DownloadAttachmentTask", e);
			}
		}

		if (this.listener != null) {
			this.listener.onDownloadComplete(this.downloadFile != null ? this.downloadFile.getAbsolutePath() : null);
		}

	}
}
