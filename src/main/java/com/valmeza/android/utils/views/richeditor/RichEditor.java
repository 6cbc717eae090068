/*
 * Loads a fixed page into the WebView whose script holds the editor div and a report function.
 * Each Java call becomes a script passed to script(). Scripts sent before the page finishes
 * loading are queued in pending and run in order in onPageFinished, which then re-applies the
 * stored html and tells the load listener. In the other direction, the page calls Bridge.onChange
 * on each input and selection change, and the bridge updates html and the decoration listener on
 * the UI thread.
 */
package com.valmeza.android.utils.views.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A rich text editor: a WebView showing one editable block. The formatting calls run the
 * browser's editing commands on the selection; the page reports its HTML and the active
 * formatting back after each change, so {@link #getHtml()} answers at once.
 */
public class RichEditor extends WebView {

    /** Formatting that can be active at the cursor. */
    public enum Type {
        /**
         * The order must match COMMANDS: the page reports active formatting as indices into that
         * array, which onChange maps to Type.values() by position.
         */
        BOLD, ITALIC, UNDERLINE, STRIKETHROUGH, JUSTUFYLEFT, JUSTIFYCENTER, JUSTIFYRIGHT, UNORDEREDLIST, ORDEREDLIST
    }

    public interface AfterInitialLoadListener {
        void onAfterInitialLoad(boolean isReady);
    }

    public interface OnDecorationStateListener {
        void onStateChangeListener(String text, List<Type> types);
    }

    /** Editing command of each Type, in the Type's order. */
    private static final String[] COMMANDS = {"bold", "italic", "underline", "strikeThrough",
            "justifyLeft", "justifyCenter", "justifyRight", "insertUnorderedList", "insertOrderedList"};

    /**
     * report collects the index of each command whose queryCommandState is true and sends the
     * editor's innerHTML with them comma-joined, for example "0,2" for bold plus underline. run
     * focuses the editor before execCommand so the command acts on its selection, then reports.
     */
    private static final String PAGE = "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
            + "<style>body{margin:0}#editor{outline:none;min-height:100%}"
            + "#editor:empty:before{content:attr(placeholder);color:#999}</style></head><body>"
            + "<div id=\"editor\" contenteditable=\"true\"></div><script>"
            + "var editor=document.getElementById('editor');"
            + "var commands=" + new org.json.JSONArray(java.util.Arrays.asList(COMMANDS)) + ";"
            + "function report(){var active=[];commands.forEach(function(c,i){if(document.queryCommandState(c))active.push(i);});"
            + "EditorBridge.onChange(editor.innerHTML,active.join(','));}"
            + "editor.addEventListener('input',report);document.addEventListener('selectionchange',report);"
            + "function run(c){editor.focus();document.execCommand(c,false,null);report();}"
            + "</script></body></html>";

    /**
     * The last HTML set from Java or reported by the page.
     */
    private String html = "";
    private boolean loaded;
    /**
     * Scripts written before the page loaded, replayed once in onPageFinished.
     */
    private final List<String> pending = new ArrayList<>();
    private AfterInitialLoadListener loadListener;
    private OnDecorationStateListener decorationListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "EditorBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Set before the replay, so later script() calls go straight to the page.
                loaded = true;
                for (String js : pending) {
                    evaluateJavascript(js, null);
                }
                pending.clear();
                // Sends the stored HTML again so the editor shows the latest value after the
                // queued scripts have run.
                setHtml(html);
                if (loadListener != null) {
                    loadListener.onAfterInitialLoad(true);
                }
            }
        });
        loadDataWithBaseURL(null, PAGE, "text/html", "utf-8", null);
    }

    public void setOnInitialLoadListener(AfterInitialLoadListener listener) {
        loadListener = listener;
    }

    public void setOnDecorationChangeListener(OnDecorationStateListener listener) {
        decorationListener = listener;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String contents) {
        // Null becomes the empty string, which is stored and shown as an empty editor.
        html = contents == null ? "" : contents;
        // JSONObject.quote yields a quoted, escaped string literal that the script can take as it
        // is.
        script("editor.innerHTML=" + JSONObject.quote(html) + ";");
    }

    public void setPlaceholder(String placeholder) {
        script("editor.setAttribute('placeholder'," + JSONObject.quote(placeholder) + ");");
    }

    /** The editable block's least height, in pixels. */
    public void setEditorHeight(int px) {
        // px is written into the CSS value as a whole number followed by the px unit.
        script("editor.style.minHeight='" + px + "px';");
    }

    /**
     * undo, redo and removeFormat are not in COMMANDS, so they never appear among the reported
     * Types.
     */
    public void undo() {
        run("undo");
    }

    public void redo() {
        run("redo");
    }

    /** Clears the formatting of the selection. */
    public void format() {
        run("removeFormat");
    }

    public void setBold() {
        run("bold");
    }

    public void setItalic() {
        run("italic");
    }

    public void setUnderline() {
        run("underline");
    }

    public void setStrikeThrough() {
        run("strikeThrough");
    }

    public void setAlignLeft() {
        run("justifyLeft");
    }

    public void setAlignCenter() {
        run("justifyCenter");
    }

    public void setAlignRight() {
        run("justifyRight");
    }

    public void setBullets() {
        run("insertUnorderedList");
    }

    public void setNumbers() {
        run("insertOrderedList");
    }

    private void run(String command) {
        script("run('" + command + "');");
    }

    /**
     * Runs at once when the page has loaded; otherwise the script is queued for onPageFinished.
     */
    private void script(String js) {
        if (loaded) {
            evaluateJavascript(js, null);
        } else {
            pending.add(js);
        }
    }

    /**
     * Registered as EditorBridge, the name the page's report function calls.
     */
    private class Bridge {
        @JavascriptInterface
        public void onChange(String contents, String active) {
            final List<Type> types = new ArrayList<>();
            // An empty active string splits into one empty piece, which is skipped, giving no
            // Types.
            for (String index : active.split(",")) {
                if (!index.isEmpty()) {
                    types.add(Type.values()[Integer.parseInt(index)]);
                }
            }
            // html and the listener are touched only on the UI thread.
            post(() -> {
                html = contents;
                if (decorationListener != null) {
                    decorationListener.onStateChangeListener(contents, types);
                }
            });
        }
    }
}
