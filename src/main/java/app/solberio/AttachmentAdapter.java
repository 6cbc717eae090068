/*
 * Shows a list of attachments in a RecyclerView and opens the one tapped. Rows come either from
 * plain strings or from FeedAttachmentModel entries, and useFeedModel chooses which list is read.
 * The constructor used also decides whether feed or zenvaNiaProject is set, and openAttachment
 * branches on which one is non-null. onBindViewHolder tags each row with its position, and onClick
 * reads that tag and turns the entry into a URL with a marker suffix. openAttachment then
 * dispatches on that suffix to a summary screen, a PDF download, a web view or a file opener.
 */
package app.solberio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.webview.links.AttachmentUrlHandler;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.activities.ProjectSummaryActivity;
import com.valmeza.android.components.activities.WebViewActivity;
import com.valmeza.android.selnevio.data.entities.RSPPulseFeed;
import com.valmeza.android.selnevio.model.pulse.pulsedetails.FeedAttachmentModel;
import com.valmeza.android.selnevio.utils.PulseUrlBuilder;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.zenvania.models.responses.ZenvaNiaProject;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.filemanager.controller.MWFileController;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.string.StringUtils;
import com.valmeza.android.utils.utility.AttachmentUtility;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPTextView;

import java.util.ArrayList;
import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder2> {


    private Context context;
    private String baseUrl = "";
    private ArrayList<String> stringAttachments;
    private ArrayList<FeedAttachmentModel> feedAttachments;
    private ZenvaNiaProject zenvaNiaProject;
    /**
     * Selects which list getItemCount, onBindViewHolder and onClick read; it must match the list
     * the constructor filled, because the other list stays null.
     */
    private boolean useFeedModel = false;
    private final RSPPulseFeed feed;
    /**
     * Tag passed to the logger in buildUrl and to getAttachmentImage when choosing icons.
     */
    private static final String logTag = "a";

    /**
     * String mode: useFeedModel stays false and zenvaNiaProject stays null. The list must be an
     * ArrayList, because it is cast rather than copied.
     */
    public AttachmentAdapter(Context context, List<String> list, String baseUrl, RSPPulseFeed feed) {
        this.context = context;
        this.stringAttachments = (ArrayList<String>) list;
        this.feed = feed;
        this.baseUrl = baseUrl;
    }

    /**
     * Feed-model mode for a pulse feed. zenvaNiaProject stays null, so every open path reads
     * feed, which therefore must not be null. The list must be an ArrayList.
     */
    public AttachmentAdapter(Context context, List<FeedAttachmentModel> list, boolean useFeedModel, RSPPulseFeed feed) {
        this.context = context;
        this.feed = feed;
        this.feedAttachments = (ArrayList<FeedAttachmentModel>) list;
        this.useFeedModel = useFeedModel;
    }

    /**
     * Store-work mode: feed is null. Every path in openAttachment that would read feed checks
     * zenvaNiaProject first and takes the store-work branch instead.
     */
    public AttachmentAdapter(Context context, List<FeedAttachmentModel> list, boolean useFeedModel, ZenvaNiaProject zenvaNiaProject) {
        this.feedAttachments = (ArrayList<FeedAttachmentModel>) list;
        this.context = context;
        this.feed = null;
        this.zenvaNiaProject = zenvaNiaProject;
        this.useFeedModel = useFeedModel;
    }


    /**
     * Tiny links on the base URL's host are used directly, with only the auth token and webview
     * flag appended. For example, "h/_/tiny/ab" becomes
     * "h/_/tiny/ab?authToken=T&isMobileWebView=true". Any other link is wrapped in the redirect
     * endpoint. On any exception the error is logged and "" is
     * returned.
     */
    @NonNull
    private String buildUrl(String subUrl) {
        try {
            String host = Uri.parse(subUrl).getHost();
            // The tiny-link shortcut applies only when the link's host equals the base URL's host,
            // ignoring case; a link with no parseable host falls through to the redirect form.
            if (subUrl.contains("_/tiny/") && host != null && host.equalsIgnoreCase(Uri.parse(SelneVioUtils.getBaseUrl(context)).getHost()))
                return subUrl + "?authToken=" + RSPSession.getInstance().getAuthToken() + "&isMobileWebView=true";

            // The arguments fill the template in this order: base URL, domain id, feed key,
            // HTML-encoded link, message type and auth token. This path reads feed, so it relies
            // on one of the pulse-feed constructors.
            return String.format("%1$sservice/redirect/redirectUrl?domainId=%2$s&type=PROJ_URL&key=%3$s&dataMap=%4$s&msgType=%5$s&authToken=%6$s", SelneVioUtils.getBaseUrl(context), RSPSession.getInstance().getDomainId(), String.valueOf(feed.getFeedKey()), StringUtils.INSTANCE.htmlEncoded(subUrl), feed.getMessageType(), RSPSession.getInstance().getAuthToken());
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(logTag, e);
        }
        return "";
    }

    // The suffix appended in onClick decides how the attachment is opened.
    private void openAttachment(String comingUrl, String baseUrl, String name) {
        Intent intent;

        // For the .summary marker, store-work mode opens the project summary for the row id with
        // module SW, while pulse mode uses the feed's identifiers.
        if (comingUrl.endsWith(".summary")) {

            intent = new Intent(context, ProjectSummaryActivity.class);
            if (zenvaNiaProject != null) {
                intent.putExtra("INIT_ID", zenvaNiaProject.getRowId());
                intent.putExtra("MODULE_ID", "SW");
                intent.putExtra("FOR_STORE_WORK", true);
            } else {
                String modName = comingUrl.substring(0, comingUrl.lastIndexOf(".summary"));
                String key = PulseUrlBuilder.getSharedFeedKey(this.feed);
                // INIT_ID is the shared feed key, or the feed's cluster id as a string when that
                // key is empty.
                intent.putExtra("INIT_ID", TextUtils.isEmpty(key) ? String.valueOf(this.feed.getClusterId()) : key);
                intent.putExtra("UNIT_ID", this.feed.getUnitId());
                intent.putExtra("FROM_INBOX", "");
            }
        } else {
            // Only .spilt and .html go on to the web view below; every other case opens directly
            // and returns without starting an activity here.
            if (!comingUrl.endsWith(".spilt") && !comingUrl.endsWith(".html")) {
                String url;
                if (comingUrl.endsWith(".exportpdf")) {
                    // A store-work export builds the module summary URL and names the file from
                    // the summary label and the row id, so label L with row id 42 gives L_42.pdf.
                    if (zenvaNiaProject != null) {
                        url = PulseUrlBuilder.buildModuleSummaryUrl(context, zenvaNiaProject.getRowId(), "SW");
                        MWFileController.INSTANCE.openFile(context, url, String.format("%s_%s.pdf", context.getString(R.string.SUMMARY), zenvaNiaProject.getRowId()), "");
                    } else {
                        // A pulse export strips the .exportpdf marker to get the download URL, so
                        // "u/pdf.exportpdf" becomes "u/pdf", and names the file with the feed key.
                        url = comingUrl.substring(0, comingUrl.lastIndexOf(".exportpdf"));
                        MWFileController.INSTANCE.openFile(context, url, String.format("%s_%s.pdf", context.getString(R.string.SUMMARY), feed.getFeedKey()), "");
                    }
                } else {
                    if (zenvaNiaProject == null) {
                        // With no marker, pulse mode hands on the last path segment as the file
                        // key, so "a/b/k1" gives "k1", with baseUrl passed as the last argument.
                        String[] pathParts = comingUrl.split("/");
                        AttachmentUrlHandler.openAttachment(context, name, pathParts[pathParts.length - 1], "ACP", baseUrl);
                        return;
                    }
                    // Store-work files open baseUrl with a flag appended after '&', so baseUrl is
                    // used as a URL that already carries a query string.
                    MWFileController.INSTANCE.openFile(context, baseUrl + "&fromZenvaNia=Y", name, "");
                }
                return;
            }
            intent = new Intent(context, WebViewActivity.class);
            if (zenvaNiaProject != null) {
                intent.putExtra("Web_URL", comingUrl.substring(0, comingUrl.lastIndexOf(".")));
                intent.putExtra("TITLE", name);
            } else {
                // Pulse mode routes the stripped link through buildUrl and titles the page with
                // the decoded feed title.
                intent.putExtra("Web_URL", buildUrl(comingUrl.substring(0, comingUrl.lastIndexOf("."))));
                if (comingUrl.endsWith(".spilt")) {
                    // This extra is set only for .spilt, which onClick adds to URL entries that do
                    // not start with "http".
                    intent.putExtra("forSplitAttachment", "");
                }
                intent.putExtra("TITLE", feed.getDecodedFeedTitle());
            }
            intent.putExtra("ATTACHMENT_KEY", name);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder2 attachmentViewHolder2, int i) {
        // Any exception while binding is logged, and the row keeps whatever was set before the
        // failure.
        try {

            Bitmap attachmentImage;
            String displayName;
            if (!this.useFeedModel) {
                String attachment = this.stringAttachments.get(i);
                // In string mode a .html entry shows without that suffix. Otherwise the last path
                // segment shows, minus everything up to its first underscore, so "d/12_report.pdf"
                // becomes "12_report.pdf" and then "report.pdf".
                if (attachment.endsWith(".html"))
                    displayName = attachment.substring(0, attachment.lastIndexOf(".html"));
                else {
                    String[] split = attachment.split("/");
                    displayName = split[split.length - 1];
                    String[] nameParts = displayName.split("_", 2);
                    if (nameParts.length == 2) {
                        displayName = nameParts[1];
                    }
                }
                attachmentViewHolder2.textView.setText(displayName);
                // The icon comes from the text after the last dot, such as "pdf"; with no dot,
                // lastIndexOf gives -1, so the whole name is passed.
                attachmentImage = AttachmentUtility.INSTANCE.getAttachmentImage(context, displayName.substring(displayName.lastIndexOf(".") + 1), logTag);
                attachmentViewHolder2.attachmentImage.setImageBitmap(attachmentImage);
            } else {
                FeedAttachmentModel feedAttachmentModel = this.feedAttachments.get(i);
                // In feed mode, FILE and URL show the entry's name, while VIEW_SUMMERY and an
                // EXPORT_TO_PDF action show fixed strings, and anything else shows empty text. The
                // export case tests getAction, not getType.
                if ("FILE".equalsIgnoreCase(feedAttachmentModel.getType()) || "URL".equalsIgnoreCase(feedAttachmentModel.getType())) {
                    displayName = feedAttachmentModel.getName();
                } else if ("VIEW_SUMMERY".equalsIgnoreCase(feedAttachmentModel.getType())) {
                    displayName = context.getString(R.string.VIEW_SUMMARY);
                } else if ("EXPORT_TO_PDF".equalsIgnoreCase(feedAttachmentModel.getAction())) {
                    displayName = context.getString(R.string.EXPORT_TO_PDF);
                } else {
                    displayName = "";
                }
                attachmentViewHolder2.textView.setText(displayName);
                String entity = feedAttachmentModel.getEntity();
                // The icon follows the same order: fixed drawables for summary and export, a
                // default icon for an empty entity, and otherwise the entity's extension.
                if ("VIEW_SUMMERY".equalsIgnoreCase(feedAttachmentModel.getType())) {
                    attachmentViewHolder2.attachmentImage.setImageResource(com.valmeza.android.mywork1610.R.drawable.summary);
                } else if ("EXPORT_TO_PDF".equalsIgnoreCase(feedAttachmentModel.getAction())) {
                    attachmentViewHolder2.attachmentImage.setImageResource(com.valmeza.android.mywork1610.R.drawable.export_pdf);
                } else if (TextUtils.isEmpty(entity)) {
                    attachmentViewHolder2.attachmentImage.setImageBitmap(AttachmentUtility.INSTANCE.getAttachmentImage(this.context, "", logTag));
                } else {
                    attachmentImage = AttachmentUtility.INSTANCE.getAttachmentImage(context, entity.substring(entity.lastIndexOf(".") + 1), logTag);
                    attachmentViewHolder2.attachmentImage.setImageBitmap(attachmentImage);
                }
            }
            attachmentViewHolder2.textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            attachmentViewHolder2.anchorView.setColorFilter(ContextCompat.getColor(context, R.color.light_gray), PorterDuff.Mode.SRC_IN);
            // onClick reads the position stored here, so the tag is refreshed on every bind as
            // views are recycled.
            attachmentViewHolder2.itemView.setTag(i);

            // The last row hides its separator and every other row shows it, which also resets
            // recycled views.
            if (i == getItemCount() - 1) {
                attachmentViewHolder2.separatorView.setVisibility(View.GONE);
            } else {
                attachmentViewHolder2.separatorView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("AttachmentAdapter", e);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Counts whichever list useFeedModel selects.
        return (this.useFeedModel ? this.feedAttachments.size() : this.stringAttachments.size());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public AttachmentViewHolder2 onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AttachmentViewHolder2(LayoutInflater.from(viewGroup.getContext()).inflate(com.valmeza.android.mywork1610.R.layout.attach_item, viewGroup, false));
    }


    class AttachmentViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {
        RSPImageView attachmentImage;
        ImageView anchorView;
        RSPTextView textView;
        View separatorView;

        AttachmentViewHolder2(View view) {
            super(view);
            this.attachmentImage = view.findViewById(com.valmeza.android.mywork1610.R.id.attach_image);
            this.anchorView = view.findViewById(com.valmeza.android.mywork1610.R.id.anchor);
            this.textView = view.findViewById(com.valmeza.android.mywork1610.R.id.tv_attach_txt);
            this.separatorView = view.findViewById(com.valmeza.android.mywork1610.R.id.vSeparator);
            // The holder itself handles clicks on the whole row.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // This is the position tag set by onBindViewHolder; the cast assumes the row has
            // already been bound.
            int intValue = (Integer) view.getTag();
            FeedAttachmentModel m;
            if (!AttachmentAdapter.this.useFeedModel) {
                // String mode passes the raw entry, with the adapter's baseUrl as both the base
                // and the name arguments.
                AttachmentAdapter.this.openAttachment(AttachmentAdapter.this.stringAttachments.get(intValue), AttachmentAdapter.this.baseUrl, AttachmentAdapter.this.baseUrl);
                return;
            }
            m = AttachmentAdapter.this.feedAttachments.get(intValue);
            // FILE entries keep their entity unchanged, so openAttachment opens them as files; the
            // other types get a marker suffix that selects their path.
            if ("FILE".equalsIgnoreCase(m.getType())) {
                AttachmentAdapter.this.openAttachment(m.getEntity(), m.getFileKey(), m.getName());
            } else if ("URL".equalsIgnoreCase(m.getType())) {
                // URL entities that do not start with "http" are marked .spilt and pass the name
                // as baseUrl; the others are marked .html and pass the file key.
                if (!m.getEntity().startsWith("http")) {
                    AttachmentAdapter.this.openAttachment(m.getEntity() + ".spilt", m.getName(), m.getName());
                } else {
                    AttachmentAdapter.this.openAttachment(m.getEntity() + ".html", m.getFileKey(), m.getName());
                }
            } else if ("VIEW_SUMMERY".equalsIgnoreCase(m.getType())) {
                AttachmentAdapter.this.openAttachment(m.getEntity() + ".summary", m.getFileKey(), m.getName());
            } else if ("EXPORT_TO_PDF".equalsIgnoreCase(m.getAction())) {
                AttachmentAdapter.this.openAttachment(m.getEntity() + ".exportpdf", m.getFileKey(), m.getName());
            }
        }
    }
}
