/*
 * Holds one form question as Gson reads it, plus the answer and attachment state gathered while
 * responding. Several fields arrive as raw JSON strings (answer, options, questionAudio,
 * questionLogo, questionInfo), and their getters parse them on first use and cache the result in a
 * companion field. For external questions (type "E") the sub-type is reported as the effective
 * type, and answers are parsed by that effective type. isValidAnswer fills errorList and sets it
 * back to null when nothing failed; subclasses call it first and then add their own checks. Answer
 * writes and attachment reads go through a new AnswerEditor bound to this question, and equality
 * rests on questionId alone.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models.questions;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.urls.UrlUtils;
import com.valmeza.android.components.RSPApplication;
import com.valmeza.android.selnevio.project.surveys.responder.FormManager;
import com.valmeza.android.selnevio.project.surveys.responder.ResponderUtils;
import com.valmeza.android.selnevio.project.surveys.responder.answers.AnswerEditor;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.Answer;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.project.surveys.responder.models.options.Option;
import com.valmeza.android.selnevio.project.surveys.types.forms.models.FileInfo;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.models.AttachmentModel;
import com.valmeza.android.utils.storage.GlobalData;
import com.valmeza.android.utils.string.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Represents Form Question
 */
public class Question implements Serializable {

	/**
	 * Log tag used when answer parsing fails in getAnswer.
	 */
	private static final String TAG = "Question";

	@SerializedName("domainId")
	protected String domainId;
	@SerializedName("isMandatory")
	protected String isMandatory;
	@SerializedName("questionId")
	private int questionId;
	@SerializedName("createdBy")
	protected String createdBy;
	@SerializedName("commentFlag")
	protected String commentFlag;
	@SerializedName("commentChars")
	protected String commentChars;
	@SerializedName("options")
	protected String options;
	@SerializedName("questionType")
	protected String questionType = "";
	@SerializedName("questionSubType")
	protected String questionSubType;
	@SerializedName("questionText")
	private String questionText;
	/**
	 * Gson fills this from either "attachAllowed" or "allowAttachment"; the "N" initializer stays
	 * when the JSON has neither key.
	 */
	@SerializedName(alternate = "allowAttachment", value = "attachAllowed")
	private String attachmentFlag = "N";
	@SerializedName("attachmentAdded")
	private String attachmentAdded;
	@SerializedName("externalFlag")
	private String externalFlag;
	@SerializedName("isReadOnly")
	protected String isReadOnly;
	/**
	 * Parsed form of the answer string, filled lazily by getAnswer; setAnswer(String) does not
	 * clear it, so a new string is only parsed while this is still null.
	 */
	@SerializedName(value = "answerObject")
	private Answer answerObject;
	@SerializedName(value = "answer")
	protected String answer;
	@SerializedName("prevResponses")
	public String prevResponses;
	@SerializedName("sequenceNo")
	private int sequenceNo;
	@SerializedName("status")
	protected String status;
	@SerializedName("modelId")
	protected String modelId;
	@SerializedName(value = "questionAudio")
	private String questionAudio;
	@SerializedName(value = "queAudio")
	private FileInfo queAudio;
	@SerializedName(value = "queInfo")
	private FileInfo queInfo;
	@SerializedName(value = "queInfoList")
	private ArrayList<FileInfo> queInfoList;
	@SerializedName(value = "quePic")
	private FileInfo quePic;
	@SerializedName(value = "questionLogo")
	private String questionLogo;
	@SerializedName("questionInfo")
	private String questionInfo;
	@SerializedName("questionTextPlain")
	private String questionTextPlain;
	@SerializedName("attachCount")
	private int attachCount;
	@SerializedName("groupId")
	private String groupId;
	@SerializedName("defaultValueKey")
	private String defaultValueKey;
	@SerializedName("defaultValue")
	private String defaultValue;
	@SerializedName("ceationTime")
	private String ceationTime;
	@SerializedName("showQnRespAnnotation")
	private boolean showQnRespAnnotation;
	@SerializedName("hasAnnotation")
	private String hasAnnotation;
	@SerializedName("showPrevResponse")
	private String showPrevResponse;
	@SerializedName("enableAnnotationAction")
	private boolean enableAnnotationAction;
	@SerializedName("attachments")
	private ArrayList<AttachmentModel> attachments;
	@SerializedName("errorList")
	protected ArrayList<String> errorList;
	@SerializedName("footNotesText")
	private String footNotesText;
	@SerializedName(value = "violationAllowed")
	private boolean violationAllowed;
	@SerializedName(value = "allowedFileTypes")
	private String allowedFileTypes;
	@SerializedName("optionList")
	protected ArrayList<Option> optionList;
	@SerializedName(value = "totalPoints")
	private float totalPoints;
	@SerializedName(value = "targetPoints")
	private double targetPoints;
	@SerializedName("layout")
	String layout;
	@SerializedName("attachMandatory")
	String attachMandatory = "N";
	/**
	 * Transient, so the listener is left out of both Java serialization and Gson output and is
	 * null again after either is read back.
	 */
	@SerializedName("answerChangeListener")
	private transient FormManager.QuestionChangeListener answerChangeListener;
	@SerializedName("subQuestion")
	String subQuestion;
	@SerializedName("linkAllowed")
	private String linkAllowed = "N";
	public static final String CHOICE_DECISION_VALUE = "on";

	/**
	 * Codes compared with questionType and questionSubType; TYPE_LABEL also tags link entries
	 * built in getQueInfo.
	 */
	public static final String TYPE_LABEL = "L";
	public static final String TYPE_SECTION = "SEC";
	public static final String TYPE_TEXT = "T";
	public static final String TYPE_PICK_ONE = "O";
	public static final String TYPE_PICK_MANY = "M";
	public static final String TYPE_MATRIX = "X";
	public static final String TYPE_NUMERIC = "N";
	public static final String TYPE_FILE = "F";
	public static final String TYPE_EXTERNAL = "E";
	public static final String TYPE_ADVANCED = "V";
	public static final String TYPE_DATE = "D";
	public static final String TYPE_LINK_FORM = "FORM";
	public static final String TYPE_YES_NO = "Y";
	public static final String TYPE_TOTALS = "A";
	public static final String TYPE_GAUGE = "G";
	public static final String TYPE_RATINGS = "R";


	/**
	 * Returns the stored type as is, while getQuestionType swaps in the sub-type for external
	 * questions.
	 */
	public String getActualQuestionType() {
		return questionType;
	}

	public String getAllowedFileTypes() {
		// Falls back to the global setting stored under key "146" when the question names no file
		// types of its own.
		if(!TextUtils.isEmpty(allowedFileTypes)) {
			return allowedFileTypes;
		}
		return GlobalData.getInstance().getString("146");
	}

	public Answer getAnswer() {
		try {
			// Parses only once: after answerObject is set, later calls return it without touching
			// the string. Parsing uses the effective type, so an external question is parsed as
			// its sub-type.
			if (answerObject == null && !TextUtils.isEmpty(answer)) {
				answerObject = ResponderUtils.parseAnswer(getQuestionType(), answer);
			}
			return answerObject;
		} catch (Exception ex) {
			// On a parse failure the error is logged and answerObject is returned unchanged, which
			// is null if it had not been set before.
			RflxLoggerUtil.INSTANCE.logException(TAG, ex);
			return answerObject;
		}
	}

	public FormManager.QuestionChangeListener getAnswerChangeListener() {
		return answerChangeListener;
	}

	public void setAnswer(Answer answerObject) {
		this.answerObject = answerObject;
	}

	public String getAnswerString() {
		return answer;
	}

	public int getAttachCount() {
		return attachCount;
	}

	public String getAttachMandatory() {
		return attachMandatory;
	}

	public String getAttachmentFlag() {
		return attachmentFlag;
	}

	public ArrayList<AttachmentModel> getAttachments() {
		return attachments;
	}

	public String getCeationTime() {
		return ceationTime;
	}

	public String getComment() {
		Answer answerModel = getAnswer();
		// Gives an empty string, not null, when there is no answer, so callers can test length
		// directly.
		return answerModel != null ? answerModel.getComment() : "";
	}

	public String getCommentChars() {
		return commentChars;
	}

	public String getCommentFlag() {
		return commentFlag;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getDefaultValueKey() {
		return defaultValueKey;
	}

	public String getDomainId() {
		return domainId;
	}

	public ArrayList<?> getEmptyResponse(Context context) {
		// Default blank response is one empty KeyPair. The context is not read here but is passed
		// on to overrides such as RatingQuestion's, which need the option list.
		ArrayList<KeyPair> keyPairs = new ArrayList<>(1);
		keyPairs.add(new KeyPair());
		return keyPairs;
	}

	public ArrayList<String> getErrorList() {
		return errorList;
	}

	public String getExternalFlag() {
		return externalFlag;
	}

	public String getFootNotesText() {
		return footNotesText;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getHasAnnotation() {
		return hasAnnotation;
	}

	public String getIsMandatory() {
		return isMandatory;
	}

	public String getIsReadOnly() {
		return isReadOnly;
	}

	public String getLayout() {
		return layout;
	}

	public String getLinkAllowed() {
		return linkAllowed;
	}

	public String getModelId() {
		return modelId;
	}

	public ArrayList<Option> getOptionList(Context context) {
		// Parsed once from the options JSON and cached; returns null when neither the list nor the
		// string is present.
		if (optionList == null && !TextUtils.isEmpty(options)) {
			optionList = SelneVioUtils.createGson().fromJson(options, new TypeToken<ArrayList<Option>>() {
			}.getType());
		}
		return optionList;
	}

	public String getOptions() {
		return options;
	}

	public String getOriginalQuestionSubType() {
		return questionSubType;
	}

	/**
	 * Scoring is all or nothing: the full totalPoints counts only when the first response pair has
	 * both a key and a value. For example, with totalPoints 5, key "a" and value "" the result is
	 * 0, and with value "x" it is 5. The response is cast to KeyPair.
	 */
	public float getPoints(Context context) {
		float result = 0;
		final Answer answer = getAnswer();
		if (answer != null && answer.getResponse() != null && answer.getResponse().size() > 0) {
			KeyPair pair = (KeyPair) answer.getResponse().get(0);
			if (!TextUtils.isEmpty(pair.getValue()) && !TextUtils.isEmpty(pair.getKey())) {
				result = totalPoints;
			}
		}
		return result;
	}

	public String getPrevResponses() {
		return prevResponses;
	}

	public FileInfo getQueAudio() {
		// Parsed from questionAudio once; returns null when the string is empty.
		if(queAudio == null && !TextUtils.isEmpty(questionAudio)){
			queAudio = new Gson().fromJson(questionAudio, new TypeToken<FileInfo>() {
			}.getType());
		}
		return queAudio;
	}

	public ArrayList<FileInfo> getQueInfo() {
		// Rebuilds while the cached list is null or empty, so a questionInfo that yields no
		// entries is parsed again on each call.
		if(SelneVioUtils.isListEmpty(queInfoList) && !TextUtils.isEmpty(questionInfo)){
			try {
				queInfoList = new ArrayList<>();
				final JSONArray jsonArray = new JSONArray(questionInfo);
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each element must be a JSON object; any other element, or any parse error,
					// ends the loop in the catch below, and the entries added so far are kept.
					final JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					FileInfo fileInfo;
					if (jsonObject.has("type")) {
						queInfo = new FileInfo();
						// Label entries take their data from "link" and their display name from
						// "linkName"; optString yields "" when "linkName" is missing.
						if (TYPE_LABEL.equalsIgnoreCase(jsonObject.getString("type"))) {
							queInfo.setType(TYPE_LABEL);
							queInfo.setData(jsonObject.getString("link"));
							queInfo.setDisplayName(jsonObject.optString("linkName"));
						} else if ("U".equalsIgnoreCase(jsonObject.getString("type"))) {
							queInfo.setType("U");
							queInfo.setDisplayName(jsonObject.optString("urlName"));
							final Gson gson = new Gson();
							// The element's own fields become the URL parameters, and the session
							// and question values put below overwrite any keys of the same name,
							// including "type".
							HashMap<String, String> urlParams = gson.fromJson(jsonObject.toString(), new TypeToken<HashMap<String, String>>() {
							}.getType());
							if (urlParams == null) {
								urlParams = new HashMap<>();
							}
							urlParams.put("domainId", RSPSession.getInstance().getDomainId());
							urlParams.put("authToken", RSPSession.getInstance().getAuthToken());
							urlParams.put("type", "FORM_QUESTION_INFO");
							urlParams.put("modelId", getModelId());
							urlParams.put("questionId", String.valueOf(getQuestionId()));
							// The data becomes the base URL from UrlUtils, then the redirect
							// service path, then the query string built from urlParams.
							String url = new UrlUtils(RSPApplication.getAppContext()).getUrl(512) + "service/redirect/redirectUrl?" + StringUtils.INSTANCE.getUrlParamStr(urlParams);
							queInfo.setData(url);
						} else {
							// Entries of any other type, and entries without a type, are read
							// straight into FileInfo by Gson.
							fileInfo = new Gson().fromJson(jsonObject.toString(), FileInfo.class);
							queInfo = fileInfo;
						}
					} else {
						fileInfo = new Gson().fromJson(jsonObject.toString(), FileInfo.class);
						queInfo = fileInfo;
					}
					// queInfo is reassigned for every element, so after the loop it holds the last
					// entry built.
					queInfoList.add(queInfo);
				}
			} catch (Exception e){
				RflxLoggerUtil.INSTANCE.logException("getQueInfo", e);
			}
		}
		return queInfoList;
	}

	public FileInfo getQuePic() {
		// Parsed from questionLogo once and cached; returns null when the string is empty.
		if(!TextUtils.isEmpty(questionLogo) && quePic == null){
			quePic = new Gson().fromJson(questionLogo, new TypeToken<FileInfo>() {
			}.getType());
		}
		return quePic;
	}

	public String getQuestionAudio() {
		return questionAudio;
	}

	public int getQuestionId() {
		return questionId;
	}

	public String getQuestionInfo() {
		return questionInfo;
	}

	public String getQuestionLogo() {
		return questionLogo;
	}

	/**
	 * for question type == 'E', the questionSubType is the Final Actual Type
	 */
	public String getQuestionSubType() {
		// The type check ignores case here, unlike getQuestionType, and an external matrix reports
		// its layout instead of its sub-type. For example, type "e" with sub-type "x" returns
		// layout, while getQuestionType still returns "e".
		if(TYPE_EXTERNAL.equalsIgnoreCase(questionType) && TYPE_MATRIX.equalsIgnoreCase(questionSubType)){
			return layout;
		} else {
			return questionSubType;
		}
	}

	public String getQuestionText() {
		return questionText;
	}

	public String getQuestionTextPlain() {
		return questionTextPlain;
	}

	/**
	 * for question type == 'E', the questionType is not the Final Actual Type, Its the external page question.
	 */
	public String getQuestionType() {
		// Case-sensitive: only "E" switches to the sub-type, so type "E" with sub-type "O" is
		// treated as a pick-one question.
		if (TYPE_EXTERNAL.equals(questionType)) {
			return questionSubType;
		} else {
			return questionType;
		}
	}

	public int getSequenceNo() {
		return sequenceNo;
	}

	public String getStatus() {
		return status;
	}

	public String getSubQuestion() {
		return subQuestion;
	}

	public double getTargetPoints() {
		return targetPoints;
	}

	public float getTotalPoints() {
		return totalPoints;
	}

	/**
	 * Boxes the primitive field, so this never returns null.
	 */
	public Boolean getViolationAllowed() {
		return violationAllowed;
	}

	public boolean isEnableAnnotationAction() {
		return enableAnnotationAction;
	}

	public boolean isMandatory() {
		// Only an exact "Y" counts, while isShowPrevResponse ignores case.
		return "Y".equals(isMandatory);
	}

	public boolean isShowPrevResponse() {
		return "Y".equalsIgnoreCase(showPrevResponse);
	}

	public boolean isShowQnRespAnnotation() {
		return showQnRespAnnotation;
	}

	/**
	 * Checks mandatory file attachments and the comment length; messages are collected in errorList.
	 */
	public boolean isValidAnswer(Context context) {
		// A fresh list on each call, so errors from an earlier check are dropped.
		errorList = new ArrayList<>();
		// When attachments are mandatory, at least one of the attachments reported by AnswerEditor
		// must be of type "F". For example, types "L" and "F" give fileCount 1 and pass, while "L"
		// alone adds ATTACH_MANDATORY.
		if ("Y".equals(attachMandatory)) {
			AnswerEditor answerEditor = new AnswerEditor();
			answerEditor.setQuestion(this);
			final ArrayList<AttachmentModel> attachmentModels = answerEditor.getAttachments();
			if (attachmentModels !=null && attachmentModels.size() >= 1) {
				int fileCount = 0;
				for (int i = 0; i < attachmentModels.size(); i++) {
					if ("F".equals(attachmentModels.get(i).getType())) {
						fileCount++;
					}
				}
				if (fileCount < 1) {
					errorList.add(context.getString(R.string.ATTACH_MANDATORY));
				}
			} else {
				errorList.add(context.getString(R.string.ATTACH_MANDATORY));
			}
		}
		// Comments longer than 1000 characters add the character-limit error; the comment comes
		// from the parsed answer.
		if(!TextUtils.isEmpty(getComment()) && getComment().length()>1000){
			errorList.add(context.getString(R.string.ERR_CHAR_LIMIT));
		}

		if (errorList.size() > 0) {
			return false;
		}
		// A valid question leaves errorList null, not empty, so callers must check for null before
		// reading it.
		errorList = null;
		return true;
	}

	public void removeAttachmentAddedFlag() {
		attachmentAdded = "";
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setAnswerChangeListener(FormManager.QuestionChangeListener questionChangeListener) {
		this.answerChangeListener = questionChangeListener;
	}

	public void setAttachmentAddedFlag() {
		attachmentAdded = "Y";
	}

	/**
	 * Keeps attachmentAdded in step with the list: "Y" when it holds items, "" when it is null or
	 * empty.
	 */
	public void setAttachments(ArrayList<AttachmentModel> attachments) {
		this.attachments = attachments;
		if (!SelneVioUtils.isListEmpty(this.attachments)) {
			setAttachmentAddedFlag();
		} else {
			removeAttachmentAddedFlag();
		}
	}

	public void setEnableAnnotationAction(boolean enableAnnotationAction) {
		this.enableAnnotationAction = enableAnnotationAction;
	}

	public void setErrorList(ArrayList<String> errorList) {
		this.errorList = errorList;
	}

	public void setExternalFlag(String externalFlag) {
		this.externalFlag = externalFlag;
	}

	public void setFootNotesText(String footNotesText) {
		this.footNotesText = footNotesText;
	}

	public void setHasAnnotation(String hasAnnotation) {
		this.hasAnnotation = hasAnnotation;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public void setPrevResponses(String prevResponses) {
		this.prevResponses = prevResponses;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public void setQuestionSubType(String questionSubType) {
		this.questionSubType = questionSubType;
	}

	public void setQuestionText(String questionText) {
		this.questionText = questionText;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public void setSequenceNo(int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	public void setShowPrevResponse(String showPrevResponse) {
		this.showPrevResponse = showPrevResponse;
	}

	public void setShowQnRespAnnotation(boolean showQnRespAnnotation) {
		this.showQnRespAnnotation = showQnRespAnnotation;
	}

	public void setSubQuestion(String subQuestion) {
		this.subQuestion = subQuestion;
	}

	public void setViolationAllowed(Boolean violationAllowed) {
		this.violationAllowed = violationAllowed;

	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Question)) {
			return false;
		}
		Question other = (Question) obj;
		// Two questions with the same id are equal whatever their other fields hold; questions
		// never given an id all share id 0.
		return questionId == other.questionId;
	}

	@Override
	public int hashCode() {
		// Hash matches equals by using only the id.
		return questionId;
	}

	/**
	 * Synchronized on this question, so concurrent saves to it run one after another. A null extra
	 * does nothing; otherwise a new AnswerEditor bound to this question saves the values together
	 * with the progress flag.
	 */
	public synchronized <T> void updateAnswer(boolean intenttoProgress, T extra) {
		if (extra != null) {
			final AnswerEditor answerEditor = new AnswerEditor();
			answerEditor.setQuestion(this);
			answerEditor.saveAnswerValues(extra, intenttoProgress);
		}
	}
}
