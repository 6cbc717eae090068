/*
 * Builds the answer payload the responder submits and manages the queue of linked forms.
 * buildResponseJson walks the questions in order. Where a saved entry exists it parses that entry
 * with parseAnswer, adds the question's attachments as key pairs and writes the result; otherwise
 * appendQuestionJson writes the question's in-memory answer. Linked forms are held as maps in
 * GlobalData: launchLinkedForm checks the cap before opening a form, addLinkFormBundle pushes onto
 * the list, and popLastLinkFormBundle and consumeFirstLinkFormBundle read it back as a Bundle
 * through toBundle. Other helpers open attachments behind a whitelist check, render question
 * errors and collect local attachment files for upload.
 */
package com.valmeza.android.selnevio.project.surveys.responder;

import app.pulse.feed.BundleHolder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.survey.dialog.InfoLinkDialog;
import app.webview.links.AttachmentUrlHandler;
import app.webview.links.UrlManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.activities.ResponderActivity;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.QuestionResponse;
import com.valmeza.android.selnevio.project.surveys.responder.viewholders.QuestionViewHolder;
import com.valmeza.android.selnevio.project.surveys.responder.answers.AnswerEditor;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.Answer;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.LabelQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.SectionQuestion;
import com.valmeza.android.selnevio.project.surveys.types.forms.models.FileInfo;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.models.AttachmentModel;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.StringUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers for the survey responder. They build and parse answer JSON, open attachments, and keep a
 * stack of up to 50 linked-form bundles in GlobalData under "LinkFormBundle".
 */
public class ResponderUtils {
    /**
     * Builds the HTML-encoded JSON array of answers for the given questions; section questions are skipped.
     */
    public static String buildResponseJson(Context context, ArrayList<Question> questions) throws Exception {
        // Saved entries are loaded once and reused for every question, so each lookup below is a
        // list search rather than a new query.
        List<QuestionResponse> existingEntries = new AnswerEditor().getAllEntries();
        JSONArray jsonAnswersArray = new JSONArray();
        Answer answerObject;
        for (int j = 0; j < questions.size(); j++) {
            Question question = questions.get(j);
            // Section questions contribute no object at all, so the output can have fewer elements
            // than the input list.
            if (question instanceof SectionQuestion) {
                continue;
            }
            // The probe entry carries only the question id, so the contains/indexOf match depends
            // on how QuestionResponse compares entries.
            QuestionResponse entry = new QuestionResponse(question.getQuestionId());
            if (existingEntries.contains(entry)) {
                // The stored instance replaces the probe so its answer text, question types and
                // annotation flag are the ones written.
                entry = existingEntries.get(existingEntries.indexOf(entry));
                JSONObject mJsonQuestion = new JSONObject();
                mJsonQuestion.put("qnId", entry.getQnId());
                JSONObject mJsonAnswer = new JSONObject();
                // if answer isn't empty, or attachments exist
                answerObject = parseAnswer(question.getQuestionType(), entry.getAnswer());
                AnswerEditor answerEditor = new AnswerEditor();
                answerEditor.setQuestion(question);
                ArrayList<AttachmentModel> mAnswerAttachments = answerEditor.getAttachments();
                // A real response is written when the parsed answer has at least one item or the
                // question has at least one attachment; otherwise the question's empty placeholder
                // is used.
                if ((answerObject != null && answerObject.getResponse() != null && answerObject.getResponse().size() > 0) || (mAnswerAttachments != null && mAnswerAttachments.size() > 0)) {
                    JSONArray mAnswerResponses;
                    // For "F" questions parsed responses are discarded and the array holds only
                    // the attachment pairs added below, so stored file pairs are not written
                    // twice.
                    if (!"F".equals(question.getQuestionType()) && answerObject != null && answerObject.getResponse() != null && answerObject.getResponse().size() > 0) {
                        Gson gson = new Gson();
                        String convertedAnswerResponsesString = gson.toJson(answerObject.getResponse());
                        mAnswerResponses = new JSONArray(convertedAnswerResponsesString);
                    } else {
                        mAnswerResponses = new JSONArray();
                    }
                    // attachment
                    if (mAnswerAttachments != null && mAnswerAttachments.size() > 0) {
                        for (int i = 0; i < mAnswerAttachments.size(); i++) {
                            AttachmentModel mAttachmentModel = mAnswerAttachments.get(i);
                            KeyPair mKeyPair = new KeyPair();
                            // A "U" attachment uses its file string as both key and value; any
                            // other attachment uses its name as key and its attachment key as
                            // value.
                            if ("U".equals(mAttachmentModel.getType())) {
                                mKeyPair.setValue(mAttachmentModel.getFile());
                                mKeyPair.setKey(mAttachmentModel.getFile());
                                mKeyPair.setType("U");
                            } else {
                                mKeyPair.setValue(mAttachmentModel.getAttachmentKey());
                                mKeyPair.setKey(mAttachmentModel.getName());
                                // On an "F" question the pair's type is not set here; on any other
                                // question a file attachment is tagged "F".
                                if (!"F".equals(question.getQuestionType())) {
                                    mKeyPair.setType("F");
                                }
                            }
                            // add new attachments to the response array
                            JSONObject mKeyPairObject = new JSONObject(SelneVioUtils.createGson().toJson(mKeyPair));
                            mAnswerResponses.put(mKeyPairObject);
                        }

                    }
                    mJsonAnswer.put("response", mAnswerResponses);
                } else {
                    Gson gson = new Gson();
                    // Example: a question with a saved entry but no parsed items and no
                    // attachments gets whatever getEmptyResponse returns, serialised as its
                    // response array.
                    mJsonAnswer.put("response", new JSONArray(gson.toJson(question.getEmptyResponse(context))));
                }
                if (answerObject != null) {
                    String comment = answerObject.getComment();
                    // A comment key is written only for a non-empty comment, so a blank comment
                    // leaves the key out entirely.
                    if (!TextUtils.isEmpty(comment)) {
                        mJsonAnswer.put("comment", comment);
                    }
                }
                mJsonQuestion.put("answer", mJsonAnswer);
                // Question types and the annotation flag come from the saved entry, while points,
                // target points and text come from the live question.
                mJsonQuestion.put("questionType", entry.getQuestionType());
                mJsonQuestion.put("questionSubType", entry.getQuestionSubType());
                mJsonQuestion.put("totalPoint", question.getPoints(context));
                mJsonQuestion.put("targetPoints", question.getTargetPoints());
                mJsonQuestion.put("questionText", question.getQuestionText());
                mJsonQuestion.put("hasAnnotation", entry.getHasAnnotation());
                jsonAnswersArray.put(mJsonQuestion);
            } else {
                appendQuestionJson(context, jsonAnswersArray, question);
            }
        }
        // The complete array is serialised first and HTML-encoded as a single string.
        return StringUtils.INSTANCE.htmlEncoded(jsonAnswersArray.toString());
    }

    // Splits the stored response into attachment entries and plain answers; returns null if it can't be parsed
    public static Answer parseAnswer(String key, String answer) {
        // Gson fills the Answer first; when a "response" key exists, the JSON pass below
        // overwrites response and attachmentResponse. Without that key the Gson result is returned
        // unchanged.
        Answer answerObject;
        try {
            final Gson gson = SelneVioUtils.createGson();
            answerObject = gson.fromJson(answer, Answer.class);
            JSONObject mAnswerJsonObject = new JSONObject(answer);
            if (mAnswerJsonObject.has("response")) {
                JSONArray mAnswerResponses = mAnswerJsonObject.getJSONArray("response");
                ArrayList<Object> mAnswers;
                ArrayList<KeyPair> mAttachmentResponses = new ArrayList<>();
                // The first element decides the layout: objects give a flat list, arrays give rows
                // of pairs, and an empty array gives empty lists.
                if (mAnswerResponses.length() > 0 && mAnswerResponses.get(0) instanceof JSONObject) {
                    mAnswers = new ArrayList<>();
                    for (int j = 0; j < mAnswerResponses.length(); j++) {
                        KeyPair mKeyPair = gson.fromJson(mAnswerResponses.getJSONObject(j).toString(), KeyPair.class);
                        // A pair counts as an attachment when its type is "U" or "F", or when the
                        // question key is "F" and its value is non-empty. Example:
                        // {"key":"a","value":"b"} under key "Q" stays an answer, while the same
                        // pair under key "F" becomes an attachment typed "F".
                        if ((!mKeyPair.getValue().isEmpty() && "F".equals(key)) || "U".equals(mKeyPair.getType()) || "F".equals(mKeyPair.getType())) {
                            // Any attachment that is not a URL is normalised to type "F", so later
                            // code only needs to tell "U" from "F".
                            if (!"U".equals(mKeyPair.getType())) {
                                mKeyPair.setType("F");
                            }
                            mAttachmentResponses.add(mKeyPair);
                        } else {
                            mAnswers.add(mKeyPair);
                        }
                    }
                } else if (mAnswerResponses.length() > 0 && mAnswerResponses.get(0) instanceof JSONArray) {
                    mAnswers = new ArrayList<Object>();
                    for (int i = 0; i < mAnswerResponses.length(); i++) {
                        if (mAnswerResponses.get(i) instanceof JSONArray) {
                            JSONArray subList = mAnswerResponses.getJSONArray(i);
                            ArrayList<KeyPair> subListItems = new ArrayList<>();
                            for (int j = 0; j < subList.length(); j++) {
                                KeyPair mKeyPair = gson.fromJson(subList.getJSONObject(j).toString(), KeyPair.class);
                                subListItems.add(mKeyPair);
                            }
                            mAnswers.add(subListItems);
                        } else {
                            KeyPair mKeyPair = gson.fromJson(mAnswerResponses.getJSONObject(i).toString(), KeyPair.class);
                            // Here key "F" alone is enough to treat a pair as an attachment, with
                            // no check that its value is non-empty, unlike the flat case.
                            if ("F".equals(key) || "U".equals(mKeyPair.getType()) || "F".equals(mKeyPair.getType())) {
                                if (!"U".equals(mKeyPair.getType())) {
                                    mKeyPair.setType("F");
                                }
                                mAttachmentResponses.add(mKeyPair);
                            }
                        }
                    }
                } else {
                    mAnswers = new ArrayList<>(0);
                }
                answerObject.setAttachmentResponse(mAttachmentResponses);
                answerObject.setResponse(mAnswers);
            }
        }
        catch (Exception e) {
            // Any failure while parsing returns null rather than a partial answer, and every
            // caller above checks for that.
            answerObject = null;
        }
        return answerObject;
    }

    /**
     * Copies every key with its value as the Bundle returns it; toBundle later keeps only String
     * and Boolean values, so other types do not survive a store-and-restore.
     */
    public static HashMap<String, Object> bundleToMap(Bundle extras) {
        final HashMap<String, Object> map = new HashMap<>(0);

        Set<String> keys = extras.keySet();
        for (String key : keys) {
            map.put(key, extras.get(key));
        }
        return map;
    }

    public static void updateEntryValue(int id, String value) {
        // Only an existing row is changed; an unknown id is ignored and nothing is inserted.
        QuestionResponse entry = DataFactory.getInstance().getOrgDao().findByQnId(id);
        if (entry != null) {
            entry.setAnswer(value);
            // The modified row is saved with insert, which is the only write used for it here.
            DataFactory.getInstance().getOrgDao().insert(entry);
        }
    }

    public static void openAttachment(Context context, FileInfo fileInfo) {
        // "U" and "L" files pass their data straight through as both name and path; any other type
        // is fetched through the server URL built below.
        if ("U".equals(fileInfo.getType()) || "L".equals(fileInfo.getType())) {
            openFile(context, fileInfo.getData(), fileInfo.getData(), "");
        } else {
            // The arguments fill the slots in order: base URL, domain id, the fixed source
            // "QUESTION_FILE", the encoded file key, the auth token and the encoded file name. The
            // path follows the base URL with no separator added.
            String URL_PATH = "%1$sappView/openAttachment.jsp?domainId=%2$s&fileSource=%3$s&fileKey=%4$s&authToken=%5$s&fileName=%6$s";
            String url = String.format(URL_PATH, SelneVioUtils.getBaseUrl(context), RSPSession.getInstance().getDomainId(), "QUESTION_FILE", StringUtils.INSTANCE.htmlEncoded(fileInfo.getFileKey()), RSPSession.getInstance().getAuthToken(), StringUtils.INSTANCE.htmlEncoded(fileInfo.getData()));
            openFile(context, fileInfo.getData(), url, "");
        }
    }

    public static void openFile(Context context, String fileName, String filePath, String linkUrl) {
        openFileIfSupported(context, fileName, filePath, false, linkUrl);
    }

    public static void openFileIfSupported(Context context, String fileName, String filePath, boolean hideURL, String linkUrl) {
        UrlManager urlManager = new UrlManager(context);
        // Paths that fail the whitelist check are dropped without any message to the user.
        if (urlManager.isWhitelisted(filePath)) {
            AttachmentUrlHandler urlHandler = new AttachmentUrlHandler(context);
            urlHandler.openLink(fileName, filePath, hideURL, linkUrl);
        }
    }

    /**
     * Used for questions with no saved entry. It writes zero points, no comment and no
     * hasAnnotation, and takes the original subtype from the question.
     */
    private static void appendQuestionJson(Context context, JSONArray jsonAnswersArray, Question mQuestion) throws Exception {
        JSONObject mJsonQuestion = new JSONObject();
        mJsonQuestion.put("qnId", mQuestion.getQuestionId());
        JSONObject mJsonAnswer = new JSONObject();
        Answer questionAnswer = mQuestion.getAnswer();
        JSONArray mAnswerResponses;
        // A non-null but empty response list is written as [] and is not swapped for the empty
        // placeholder, unlike the saved-entry path.
        if (questionAnswer != null && questionAnswer.getResponse() != null) {
            Gson gson = new Gson();
            String convertedAnswerResponsesString = gson.toJson(questionAnswer.getResponse());
            mAnswerResponses = new JSONArray(convertedAnswerResponsesString);
        } else {
            // if answer is empty, add blank array
            Gson gson = new Gson();
            String convertedAnswerResponsesString = gson.toJson(mQuestion.getEmptyResponse(context));
            mAnswerResponses = new JSONArray(convertedAnswerResponsesString);
        }
        mJsonAnswer.put("response", mAnswerResponses);
        mJsonQuestion.put("answer", mJsonAnswer);
        mJsonQuestion.put("questionType", mQuestion.getQuestionType());
        mJsonQuestion.put("questionSubType", mQuestion.getOriginalQuestionSubType());
        mJsonQuestion.put("totalPoint", 0);
        mJsonQuestion.put("targetPoints", 0);
        mJsonQuestion.put("questionText", mQuestion.getQuestionText());
        jsonAnswersArray.put(mJsonQuestion);
    }

    public static void launchLinkedForm(Context context, boolean isItem, String formName, String formTitle, boolean isItemForm, String taskName, String location, String linkName) {
        // The cap is checked before anything is built; this method itself does not push onto the
        // linked-form stack.
        if (!isLinkFormLimitReached()) {
            Bundle extras = FormManager.buildFormExtras(context, isItem, formName, formTitle, isItemForm, taskName, location, "Y");
            extras.putString("forLinkFromPreview", "");
            extras.putString("linkFormName", linkName);
            // Inside a ResponderActivity the extras go out as an EventBus event, and are dropped
            // when no subscriber for BundleHolder is registered. Any other context starts a new
            // ResponderActivity.
            if (context instanceof ResponderActivity) {
                if (EventBus.getDefault().hasSubscriberForEvent(BundleHolder.class)) {
                    EventBus.getDefault().post(new BundleHolder(extras));
                }
            } else {
                Intent nextFormIntent = new Intent(context, ResponderActivity.class);
                nextFormIntent.putExtras(extras);
                context.startActivity(nextFormIntent);
            }
        } else {
            SelneVioUtils.showToastMessage(context, "MAX Limit Reached");
        }
    }

    public static void showQuestionErrors(QuestionViewHolder viewHolder, Question mQuestion) {
        // A null or empty error list hides the error view instead of showing blank text.
        if (mQuestion.getErrorList() != null && mQuestion.getErrorList().size() > 0) {
            viewHolder.getErrorView().setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            ArrayList<String> mErrorList = mQuestion.getErrorList();
            for (int i = 0; i < mErrorList.size(); i++) {
                stringBuilder.append("-" + mErrorList.get(i) + "\n");
            }
            // Each error is written as "-error\n" and the final newline is cut off. Example:
            // ["A","B"] becomes "-A\n-B".
            viewHolder.getErrorView().setText(stringBuilder.toString().substring(0, stringBuilder.length() - 1));
        } else {
            viewHolder.getErrorView().setVisibility(View.GONE);
        }
    }

    public static boolean addLinkFormBundle(Context context, HashMap<String, Object> bundleData) {
        ArrayList<HashMap<String, Object>> savedLinkFormBundle;
        if (hasLinkFormBundle()) {
            Type bundleListType = new TypeToken<ArrayList<HashMap<String, Object>>>() {
            }.getType();
            // The stored list is read through Gson with an explicit generic type so it comes back
            // as a list of maps.
            savedLinkFormBundle = GlobalData.getInstance().get("LinkFormBundle", bundleListType);
        } else {
            savedLinkFormBundle = new ArrayList<HashMap<String, Object>>(0);
        }
        boolean result = true;
        // Limit to 50 bundles
        if (savedLinkFormBundle.size() < 50) {
            savedLinkFormBundle.add(bundleData);
        } else {
            SelneVioUtils.showToastMessage(context, context.getString(R.string.LINK_FORM_MAX_ERR));
            result = false;
        }
        // The list is written back whether or not the add succeeded, so the key exists after every
        // call.
        GlobalData.getInstance().put("LinkFormBundle", savedLinkFormBundle);
        return result;
    }

    public static void showQuestionInfo(Context context, ArrayList<FileInfo> fileInfos) {
        InfoLinkDialog dialogFragment = InfoLinkDialog.newInstance(fileInfos);
        // The context must be an AppCompatActivity, since the cast throws for any other Context.
        FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
        dialogFragment.show(fm, "QUESTION_INFO_LINK");
    }

    private static boolean hasLinkFormBundle() {
        return GlobalData.getInstance().containsKey("LinkFormBundle");
    }

    public static boolean hasMultipleLinkFormBundles() {
        if (hasLinkFormBundle()) {
            Type bundleListType = new TypeToken<ArrayList<HashMap<String, Object>>>() {
            }.getType();
            ArrayList<HashMap<String, Object>> mLinkFormBundles = GlobalData.getInstance().get("LinkFormBundle", bundleListType);
            // True only when two or more bundles are stored; a single bundle returns false.
            return !SelneVioUtils.isListEmpty(mLinkFormBundles) && mLinkFormBundles.size() > 1;
        }
        return false;
    }

    private static boolean isLinkFormLimitReached() {
        if (hasLinkFormBundle()) {
            Type bundleListType = new TypeToken<ArrayList<HashMap<String, Object>>>() {
            }.getType();
            ArrayList<HashMap<String, Object>> mLinkFormBundles = GlobalData.getInstance().get("LinkFormBundle", bundleListType);
            // A stored null list counts as zero, so it never reaches the cap.
            int numLinkFormBundles = mLinkFormBundles != null ? mLinkFormBundles.size() : 0;
            return numLinkFormBundles >= 50;
        }
        return false;
    }

    public static Bundle popLastLinkFormBundle() {
        if (hasLinkFormBundle()) {
            Type bundleListType = new TypeToken<ArrayList<HashMap<String, Object>>>() {
            }.getType();
            ArrayList<HashMap<String, Object>> mLinkFormBundles = GlobalData.getInstance().get("LinkFormBundle", bundleListType);
            if (!SelneVioUtils.isListEmpty(mLinkFormBundles) && mLinkFormBundles.size() >= 1) {
                // Stack order: the last bundle added is removed and returned. Example: with three
                // stored, the third comes back and two remain.
                HashMap<String, Object> lastBundle = mLinkFormBundles.remove(mLinkFormBundles.size() - 1);
                // The shortened list is written back even when it is now empty, so the key stays
                // present.
                GlobalData.getInstance().put("LinkFormBundle", mLinkFormBundles);
                return toBundle(lastBundle);
            }
            // A present but empty or null list has its key removed, and null is returned.
            GlobalData.getInstance().remove("LinkFormBundle");
        }
        return null;
    }

    public static Bundle consumeFirstLinkFormBundle() {
        if (hasLinkFormBundle()) {
            Type bundleListType = new TypeToken<ArrayList<HashMap<String, Object>>>() {
            }.getType();
            ArrayList<HashMap<String, Object>> mLinkFormBundles = GlobalData.getInstance().get("LinkFormBundle", bundleListType);
            if (!SelneVioUtils.isListEmpty(mLinkFormBundles) && mLinkFormBundles.size() >= 1) {
                // Only the first bundle is returned, but the whole key is removed, so any later
                // bundles are discarded too. Example: with three stored, the first comes back and
                // none remain.
                HashMap<String, Object> first = mLinkFormBundles.get(0);
                Bundle extras = toBundle(first);
                GlobalData.getInstance().remove("LinkFormBundle");
                return extras;
            }
        }
        return null;
    }

    private static Bundle toBundle(HashMap<String, Object> hashMapResult) {
        Bundle extras = new Bundle();
        Set<String> keys = hashMapResult.keySet();
        for (String key : keys) {
            Object object = hashMapResult.get(key);
            // Only String and Boolean values are copied; values of any other type are skipped
            // without error.
            if (object instanceof String) {
                extras.putString(key, (String) object);
            } else if (object instanceof Boolean) {
                extras.putBoolean(key, (Boolean) object);
            }
        }
        return extras;
    }

    public static HashMap<String, File> collectAttachmentFiles(ArrayList<Question> questions) {
        HashMap<String, File> mUploadFiles = new HashMap<>();
        // Counts questions that have attachments, not files, so the result can tell "no
        // attachments" apart from "nothing local to upload".
        int attachmentExists = 0;
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            // Label and section questions are skipped because they carry no attachments to upload.
            if (!(question instanceof LabelQuestion) && !(question instanceof SectionQuestion)) {
                AnswerEditor answerEditor = new AnswerEditor();
                answerEditor.setQuestion(question);
                ArrayList<AttachmentModel> attachments = answerEditor.getAttachments();
                if (attachments != null && attachments.size() > 0) {
                    attachmentExists++;
                    for (int j = 0; j < attachments.size(); j++) {
                        AttachmentModel attachmentModel = attachments.get(j);
                        String filePath = attachmentModel.getFile();
                        // URL attachments and remote files are not uploaded
                        if (!"U".equals(attachmentModel.getType()) && !filePath.startsWith("http")) {
                            mUploadFiles.put(attachmentModel.getAttachmentKey(), new File(filePath));
                        }
                    }
                }
            }
        }
        // Returns null when no question had attachments, and an empty map when every attachment
        // was a URL or remote file.
        return attachmentExists > 0 ? mUploadFiles : null;
    }
}
