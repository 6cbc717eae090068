package app.webview.links;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.activities.WebViewActivity;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.filemanager.controller.MWFileController;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.string.StringUtils;

/**
 * Sends a link either to the file controller, when its path ends in one of the listed file
 * extensions, or to a WebView or WebViewActivity otherwise. Wherever a method finishes the screen,
 * context is cast to Activity.
 */
public class AttachmentUrlHandler {
	private Context context;

	public AttachmentUrlHandler(Context c) {
		context = c;
	}

	/**
	 * Builds the openAttachment.jsp address from the base URL and the current session. The query
	 * depends on the source: COMMENT carries fileName=name plus displayName, FORM-COMMENT carries
	 * neither, and any other source carries fileName=displayName. fileKey is html-encoded;
	 * name and displayName are URI-encoded.
	 */
	public static void openAttachment(Context context, String name, String displayName, String fileSource, String fileKey) {
		String file = "";
		if ("COMMENT".equalsIgnoreCase(fileSource)) {
			file = String.format("%1$sappView/openAttachment.jsp?domainId=%2$s&fileSource=%3$s&fileKey=%4$s&authToken=%5$s&fileName=%6$s&displayName=%7$s", SelneVioUtils.getBaseUrl(context), RSPSession.getInstance().getDomainId(), fileSource, StringUtils.INSTANCE.htmlEncoded(fileKey), RSPSession.getInstance().getAuthToken(), Uri.encode(name), Uri.encode(displayName));
		} else if ("FORM-COMMENT".equalsIgnoreCase(fileSource)) {
			file = String.format("%1$sappView/openAttachment.jsp?domainId=%2$s&fileSource=%3$s&fileKey=%4$s&authToken=%5$s", SelneVioUtils.getBaseUrl(context), RSPSession.getInstance().getDomainId(), fileSource, StringUtils.INSTANCE.htmlEncoded(fileKey), RSPSession.getInstance().getAuthToken());
		} else {
			file = String.format("%1$sappView/openAttachment.jsp?domainId=%2$s&fileSource=%3$s&fileKey=%4$s&authToken=%5$s&fileName=%6$s", SelneVioUtils.getBaseUrl(context), RSPSession.getInstance().getDomainId(), fileSource, StringUtils.INSTANCE.htmlEncoded(fileKey), RSPSession.getInstance().getAuthToken(), Uri.encode(displayName));
		}


		//check extension of file name
		//append the display name's extension if the extensions differ
		String extensionInName = FileUtils.INSTANCE.getExtension(displayName);
		String extensionInFileName = FileUtils.INSTANCE.getExtension(name);
		// The local name is capped at 250 characters before any extension is added, so the final
		// name can exceed 250 by the length of that extension.
		String displayFileName = name.substring(0, Math.min(name.length(), 250));
		if (!extensionInFileName.equalsIgnoreCase(extensionInName) && displayName.lastIndexOf(".") >= 0) {
			// Takes everything from the last dot of displayName, so name "scan_1" with displayName
			// "Scan.pdf" becomes "scan_1.pdf". Nothing is appended when displayName has no dot.
			displayFileName = displayFileName + displayName.substring(displayName.lastIndexOf("."));
		}

		// keep the session token out of the log
		String authToken = RSPSession.getInstance().getAuthToken();
		// isEmpty also covers a null token, which replace would not accept. Without a token the
		// URL is logged exactly as built.
		RflxLoggerUtil.INSTANCE.d("$$ Attachment Url $$ ", TextUtils.isEmpty(authToken) ? file : file.replace(authToken, "***"));
		// An empty name leaves displayFileName empty, so displayName is used instead. The file key
		// passed here is always empty.
		MWFileController.INSTANCE.openFile(context, file, TextUtils.isEmpty(displayFileName) ? displayName : displayFileName, "");

	}

	private boolean hasDocumentQueryExtension(String url) {
		boolean is = false;
		if (url.contains("?")) {
			String extractedUrl = url.toLowerCase().split("\\?")[0];
			if (extractedUrl.endsWith(".apk")) {
				is = true;
			} else if (extractedUrl.endsWith(".pdf")) {
				is = true;
			} else if (extractedUrl.endsWith(".doc")) {
				is = true;
			} else if (extractedUrl.endsWith(".docx")) {
				is = true;
			} else if (extractedUrl.endsWith(".ppt")) {
				is = true;
			} else if (extractedUrl.endsWith(".pptx")) {
				is = true;
			} else if (extractedUrl.endsWith(".xls")) {
				is = true;
			} else if (extractedUrl.endsWith(".xlsx")) {
				is = true;
			} else if (extractedUrl.endsWith(".csv")) {
				is = true;
			} else if (extractedUrl.endsWith(".mp3")) {
				is = true;
			} else if (extractedUrl.endsWith(".mp4")) {
				is = true;
			} else if (extractedUrl.endsWith(".txt")) {
				is = true;
			} else if (extractedUrl.endsWith(".au")) {
				is = true;
			} else if (extractedUrl.endsWith(".avi")) {
				is = true;
			} else if (extractedUrl.endsWith(".mpeg")) {
				is = true;
			} else if (extractedUrl.endsWith(".tif")) {
				is = true;
			} else if (extractedUrl.endsWith(".zip")) {
				is = true;
			} else if (extractedUrl.endsWith(".rar")) {
				is = true;
			} else if (extractedUrl.endsWith(".wav")) {
				is = true;
			} else if (extractedUrl.endsWith(".xslt")) {
				is = true;
			} else if (extractedUrl.endsWith(".qt")) {
				is = true;
			} else if (extractedUrl.endsWith(".midi")) {
				is = true;
			} else if (extractedUrl.endsWith(".jpg")) {
				is = true;
			} else if (extractedUrl.endsWith(".png")) {
				is = true;
			} else if (extractedUrl.endsWith(".jpeg")) {
				is = true;
			} else if (extractedUrl.endsWith(".bmp")) {
				is = true;
			} else if (extractedUrl.endsWith(".mov")) {
				is = true;
			} else if (extractedUrl.endsWith(".log")) {
				is = true;
			} else if (extractedUrl.endsWith(".gif")) {
				is = true;
			}

		}
		return is;
	}

	/**
	 * The extension test and the name or title come from url, while folderName is the address that
	 * is actually opened or loaded. On a query match the name is everything before the first "?",
	 * path included. This differs from handleUrlInView and openUrl, which keep only the last path
	 * segment.
	 */
	public void openLink(String url, String folderName, final boolean loadTitle, final String fileKey) {
		// url is checked for a file extension and serves as name/title; folderName is the address that gets opened
		boolean isDocUrl = isDocumentUrl(url);
		boolean hasDocQueryParam = hasDocumentQueryExtension(url);
		if (isDocUrl || hasDocQueryParam) {
			String fileName = url;
			if (hasDocQueryParam) {
				String[] split = url.split("\\?");
				// split can return an empty array, in which case the guard keeps url as the name.
				if (split != null && split.length > 0) {
					fileName = split[0];
				}
			}
			MWFileController.INSTANCE.openFile(context, folderName, fileName, fileKey);
		} else {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("Web_URL", folderName);
			// The title is url, not the address that is loaded.
			if (loadTitle) {
				intent.putExtra("TITLE", url);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * Will attempt to load the url in the given web view. If the URL points to a file
	 * (.mp3, .mp4, .pdf etc.) it is opened through the file controller instead.
	 * <p/>
	 * NOTE: will finish the current activity if it opened a file.
	 *
	 * @param webView view to load the url in
	 * @param url     url to load
	 * @return true if the url was opened as a file, otherwise false.
	 */
	public boolean handleUrl(WebView webView, String url) {
		// Finishing casts context to Activity, so this overload needs an Activity context.
		return handleUrlInView(webView, url, true);
	}

	/**
	 * Will attempt to load the url in the given web view. If the URL points to a file
	 * (.mp3, .mp4, .pdf etc.) it is opened through the file controller instead.
	 * <p/>
	 * NOTE: will finish the current activity if it opened a file and shouldFinish is set.
	 *
	 * @param webView      view to load the url in
	 * @param url          url to load
	 * @param shouldFinish whether to finish the current activity after opening a file
	 * @return true if the url was opened as a file, otherwise false.
	 */
	public boolean handleUrlInView(WebView webView, String url, boolean shouldFinish) {
		boolean isDocUrl = isDocumentUrl(url);
		boolean hasDocQueryParam = hasDocumentQueryExtension(url);
		if (isDocUrl || hasDocQueryParam) {
			String fileName = url.substring(url.lastIndexOf("/") + 1);
			if (hasDocQueryParam) {
				String[] split = fileName.split("\\?");
				if (split != null && split.length > 0) {
					fileName = split[0];
				}
			}
			MWFileController.INSTANCE.openFile(context, url, fileName, "");
			// The cast requires an Activity context whenever shouldFinish is true.
			if (shouldFinish) {
				((Activity) context).finish();
			}
			return true;
		} else {
			// URLs that are not files load in the given view, and the screen stays open.
			webView.loadUrl(url);
			return false;
		}
	}


	/**
	 * Tests the whole lowercased URL, so a query string after the extension makes this false.
	 * hasDocumentQueryExtension covers that case.
	 */
	public boolean isDocumentUrl(String url) {
		String extractedUrl = url.toLowerCase();
		boolean is = false;
		if (extractedUrl.endsWith(".apk")) {
			is = true;
		} else if (extractedUrl.endsWith(".pdf")) {
			is = true;
		} else if (extractedUrl.endsWith(".doc")) {
			is = true;
		} else if (extractedUrl.endsWith(".docx")) {
			is = true;
		} else if (extractedUrl.endsWith(".ppt")) {
			is = true;
		} else if (extractedUrl.endsWith(".pptx")) {
			is = true;
		} else if (extractedUrl.endsWith(".xls")) {
			is = true;
		} else if (extractedUrl.endsWith(".xlsx")) {
			is = true;
		} else if (extractedUrl.endsWith(".csv")) {
			is = true;
		} else if (extractedUrl.endsWith(".mp3")) {
			is = true;
		} else if (extractedUrl.endsWith(".mp4")) {
			is = true;
		} else if (extractedUrl.endsWith(".txt")) {
			is = true;
		} else if (extractedUrl.endsWith(".au")) {
			is = true;
		} else if (extractedUrl.endsWith(".avi")) {
			is = true;
		} else if (extractedUrl.endsWith(".mpeg")) {
			is = true;
		} else if (extractedUrl.endsWith(".tif")) {
			is = true;
		} else if (extractedUrl.endsWith(".zip")) {
			is = true;
		} else if (extractedUrl.endsWith(".rar")) {
			is = true;
		} else if (extractedUrl.endsWith(".wav")) {
			is = true;
		} else if (extractedUrl.endsWith(".xslt")) {
			is = true;
		} else if (extractedUrl.endsWith(".qt")) {
			is = true;
		} else if (extractedUrl.endsWith(".midi")) {
			is = true;
		} else if (extractedUrl.endsWith(".jpg")) {
			is = true;
		} else if (extractedUrl.endsWith(".png")) {
			is = true;
		} else if (extractedUrl.endsWith(".jpeg")) {
			is = true;
		} else if (extractedUrl.endsWith(".bmp")) {
			is = true;
		} else if (extractedUrl.endsWith(".mov")) {
			is = true;
		} else if (extractedUrl.endsWith(".log")) {
			is = true;
		} else if (extractedUrl.endsWith(".gif")) {
			is = true;
		}

		return is;
	}

	/**
	 * Uses the same file test and naming as handleUrlInView. Other URLs open in a new
	 * WebViewActivity, and nothing is finished.
	 */
	public void openUrl(String url) {
		boolean isDocUrl = isDocumentUrl(url);
		boolean hasDocQueryParam = hasDocumentQueryExtension(url);
		if (isDocUrl || hasDocQueryParam) {
			String fileName = url.substring(url.lastIndexOf("/") + 1);
			if (hasDocQueryParam) {
				String[] split = fileName.split("\\?");
				if (split != null && split.length > 0) {
					fileName = split[0];
				}
			}
			MWFileController.INSTANCE.openFile(context, url, fileName, "");
		} else {
			Intent tile = new Intent(context, WebViewActivity.class);
			// The session token is appended only for "_/tiny/" links whose host equals the base
			// URL host, so other hosts never receive it. The parameters are joined with "?", so
			// the URL is expected to carry no query yet.
			if (url.contains("_/tiny/") && isBaseUrlHost(url)) {
				url = url + "?authToken=" + RSPSession.getInstance().getAuthToken() + "&isMobileWebView=true";
			}
			tile.putExtra("Web_URL", url);
			context.startActivity(tile);
		}
	}

	/**
	 * Compares hosts case-insensitively. Returns false when no base URL is set or when url has no
	 * host.
	 */
	private boolean isBaseUrlHost(String url) {
		String baseUrl = SelneVioUtils.getBaseUrl(context);
		if (TextUtils.isEmpty(baseUrl)) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String baseHost = Uri.parse(baseUrl).getHost();
		return host != null && host.equalsIgnoreCase(baseHost);
	}
}
