/*
 * Turns a form-question server response into a FormQuestionResponse whose questions are typed
 * Question subclasses, and fills in their answers along the way. deserialize hands the JSON to
 * parseResponse, which calls parseQuestion for each entry in questionList. parseQuestion uses
 * createQuestion to pick the subclass from the questionType code, then sets the question's answer
 * from one of three sources: local AnswerEditor storage on reload, the server's answer string, or
 * the question's default value or default options. Unless isFromAnswerCallApi is set, it also
 * writes answers, attachments and the latest annotation id back through a fresh AnswerEditor. The
 * shared context field is used only for option lists and the base URL.
 */
package com.valmeza.android.selnevio.network.deserializer;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.project.surveys.responder.ResponderUtils;
import com.valmeza.android.selnevio.project.surveys.responder.models.FormQuestionData;
import com.valmeza.android.selnevio.project.surveys.responder.models.FormQuestionResponse;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.Answer;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.project.surveys.responder.models.options.Option;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.DateQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.FileQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.GaugeQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.LabelQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.MatrixQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.NumericQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.PickQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.RatingQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.TextQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.TotalQuestion;
import com.valmeza.android.selnevio.project.surveys.responder.answers.AnswerEditor;
import com.valmeza.android.selnevio.utils.AppConstants;
import com.valmeza.android.selnevio.project.surveys.models.AnnotationDataResponse;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.models.AttachmentModel;
import com.valmeza.android.utils.string.StringUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson deserializer that turns a form response into typed Question objects and writes answers,
 * default values and attachments into AnswerEditor as a side effect. The context is used to
 * read option lists and the base URL.
 */
public class QuestionDeserializer implements JsonDeserializer<FormQuestionResponse> {
    /**
     * Used by getOptionList in applyOptionAnswers and by getBaseUrl in buildAttachments.
     */
    Context context;

    public QuestionDeserializer(Context context) {
        this.context = context;
    }

    // Applies the options flagged as default to the question's answer.
    private void applyOptionAnswers(Question question) {
        // The response list is raw because its entries may be KeyPair objects or other Gson-parsed
        // values; each entry is normalised to KeyPair before it is compared.
        Answer answer = question.getAnswer();
        // A missing answer or response starts from an empty list, so the loops below can run
        // without null checks.
        ArrayList response = (answer == null || answer.getResponse() == null) ? new ArrayList<>() : answer.getResponse();
        ArrayList<Option> optionList = question.getOptionList(this.context);
        // With no options the question's answer is left exactly as it was; a new Answer is only
        // created inside this block.
        if (!SelneVioUtils.isListEmpty(optionList)) {
            for (Option option : optionList) {
                if ("true".equals(option.getDefault())) {
                    boolean found = false;
                    // Types other than "M" keep at most one default. The list is replaced after
                    // each default option, so with several defaults the last one processed is what
                    // remains.
                    if (!question.getQuestionType().equals("M")) {
                        KeyPair keyPair = new KeyPair();
                        // An "OTHER" option is stored with key "OTHER" and an empty value, to be
                        // filled with free text. Any other option is stored with its label as key
                        // and its option key as value.
                        if ("OTHER".equals(option.getKey())) {
                            keyPair.setValue("");
                            keyPair.setKey(option.getKey());
                        } else {
                            keyPair.setKey(option.getLabel());
                            keyPair.setValue(option.getKey());
                        }
                        keyPair.setOptionPoint(SelneVioUtils.parseFloatOrZero(option.getPoints()).floatValue());
                        keyPair.setOptionId(option.getId());
                        int i = 0;
                        while (true) {
                            if (i >= response.size()) {
                                break;
                            }
                            // Entries that are not already KeyPair instances are converted by
                            // serialising them to JSON and reading them back as KeyPair.
                            KeyPair entry = response.get(i) instanceof KeyPair ? (KeyPair) response.get(i) : SelneVioUtils.createGson().fromJson(SelneVioUtils.createGson().toJson(response.get(i)), KeyPair.class);
                            // "OTHER" entries are matched on their key and all other entries on
                            // their value. For example, option key "2" matches a stored pair with
                            // value "2", whatever its label.
                            if ("OTHER".equals(option.getKey()) ? option.getKey().equals(entry.getKey()) : option.getKey().equals(entry.getValue())) {
                                response.remove(i);
                                found = true;
                                break;
                            }
                            i++;
                        }
                        // Whether or not a match was found, the previous selection is discarded
                        // here. A default that was already selected therefore leaves the response
                        // empty, and a new one leaves it holding only this option's pair.
                        response = new ArrayList<>();
                        if (found) {
                            continue;
                        }
                        response.add(keyPair);
                    } else {
                        KeyPair keyPair = new KeyPair();
                        keyPair.setKey(option.getLabel());
                        keyPair.setValue(option.getKey());
                        keyPair.setOptionPoint(SelneVioUtils.parseFloatOrZero(option.getPoints()).floatValue());
                        if (!"NA".equals(option.getKey())) {
                            // Only one "OTHER" entry is kept. An existing one is removed, as a
                            // toggle, and otherwise a fresh one with an empty value is added.
                            if ("OTHER".equals(option.getKey())) {
                                int i = 0;
                                while (true) {
                                    if (i >= response.size()) {
                                        break;
                                    }
                                    KeyPair entry = response.get(i) instanceof KeyPair ? (KeyPair) response.get(i) : SelneVioUtils.createGson().fromJson(SelneVioUtils.createGson().toJson(response.get(i)), KeyPair.class);
                                    if ("OTHER".equals(entry.getKey())) {
                                        response.remove(i);
                                        found = true;
                                        break;
                                    }
                                    i++;
                                }
                                if (!found) {
                                    keyPair.setOptionId(option.getId());
                                    keyPair.setValue("");
                                    keyPair.setKey(option.getKey());
                                    response.add(keyPair);
                                }
                            } else if (response.contains(keyPair)) {
                                response.remove(keyPair);
                            } else {
                                keyPair.setOptionId(option.getId());
                                response.add(keyPair);
                            }
                            // After a real option is chosen, any "NA" entries are dropped, because
                            // "NA" cannot coexist with other choices.
                            int i = 0;
                            while (i < response.size()) {
                                KeyPair entry = response.get(i) instanceof KeyPair ? (KeyPair) response.get(i) : SelneVioUtils.createGson().fromJson(SelneVioUtils.createGson().toJson(response.get(i)), KeyPair.class);
                                if ("NA".equals(entry.getValue())) {
                                    response.remove(i);
                                }
                                i++;
                            }
                        } else {
                            // For an "NA" default, existing "NA" entries are stripped and the list
                            // is then cleared. "NA" ends up as the only entry if none was present,
                            // or the list ends up empty if it was.
                            boolean removed = false;
                            int i = 0;
                            while (i < response.size()) {
                                KeyPair entry = response.get(i) instanceof KeyPair ? (KeyPair) response.get(i) : SelneVioUtils.createGson().fromJson(SelneVioUtils.createGson().toJson(response.get(i)), KeyPair.class);
                                if ("NA".equals(entry.getValue())) {
                                    response.remove(i);
                                    removed = true;
                                }
                                i++;
                            }
                            response = new ArrayList<>();
                            if (!removed) {
                                keyPair.setOptionId(option.getId());
                                response.add(keyPair);
                            }
                        }
                    }
                }
            }
            // An Answer is created only when defaults were processed, so a question without
            // options never gets an empty answer object.
            if (answer == null) {
                answer = new Answer();
            }
            answer.setResponse(response);
            question.setAnswer(answer);
        }
    }

    /**
     * These are the type codes that can receive a default answer. "M", "Y" and "O" take default
     * options and the rest take defaultValue in parseQuestion.
     */
    private boolean isSupportedType(String questionType) {
        return questionType.equals("T") || questionType.equals("D") || questionType.equals("M") || questionType.equals("Y") || questionType.equals("N") || questionType.equals("O") || questionType.equals("G");
    }

    /**
     * Builds the typed question by deserialising the whole question JSON with Gson into the class
     * chosen from the type code. For example "O", "M" and "Y" all give PickQuestion, "X" and "V"
     * give MatrixQuestion, and any unlisted code gives the base Question.
     */
    public Question createQuestion(String questionType, String content) {
        Class<? extends Question> cls;
        Gson gson = SelneVioUtils.createGson();
        // 65535 is the largest char value and matches no case in the second switch, so an unknown
        // code falls through to the default.
        char c = 65535;
        // The hash of a one-character string is that character's code, e.g. "A" hashes to 65. The
        // equals check guards against other strings with the same hash.
        switch (questionType.hashCode()) {
            case 65:
                if (questionType.equals("A")) {
                    c = 10;
                    break;
                }
                break;
            case 68:
                if (questionType.equals("D")) {
                    c = 2;
                    break;
                }
                break;
            case 69:
                if (questionType.equals("E")) {
                    c = 7;
                    break;
                }
                break;
            case 70:
                if (questionType.equals("F")) {
                    c = 11;
                    break;
                }
                break;
            case 71:
                if (questionType.equals("G")) {
                    c = 9;
                    break;
                }
                break;
            case 76:
                if (questionType.equals("L")) {
                    c = 1;
                    break;
                }
                break;
            case 77:
                if (questionType.equals("M")) {
                    c = 5;
                    break;
                }
                break;
            case 78:
                if (questionType.equals("N")) {
                    c = 3;
                    break;
                }
                break;
            case 79:
                if (questionType.equals("O")) {
                    c = 4;
                    break;
                }
                break;
            case 82:
                if (questionType.equals("R")) {
                    c = 8;
                    break;
                }
                break;
            case 84:
                if (questionType.equals("T")) {
                    c = 0;
                    break;
                }
                break;
            case 86:
                if (questionType.equals("V")) {
                    c = 13;
                    break;
                }
                break;
            case 88:
                if (questionType.equals("X")) {
                    c = 12;
                    break;
                }
                break;
            case 89:
                if (questionType.equals("Y")) {
                    c = 6;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                cls = TextQuestion.class;
                break;
            case 1:
                cls = LabelQuestion.class;
                break;
            case 2:
                cls = DateQuestion.class;
                break;
            case 3:
                cls = NumericQuestion.class;
                break;
            case 4:
            case 5:
            case 6:
                cls = PickQuestion.class;
                break;
            // For "E" the method calls itself with the JSON's questionSubType as the type code. If
            // that field is missing, getString throws and the question becomes a PickQuestion.
            case 7:
                // The concrete class is resolved from the question's sub type
                try {
                    return createQuestion(new JSONObject(content).getString("questionSubType"), content);
                } catch (JSONException e) {
                    cls = PickQuestion.class;
                    break;
                }
            case 8:
                cls = RatingQuestion.class;
                break;
            case 9:
                cls = GaugeQuestion.class;
                break;
            case 10:
                cls = TotalQuestion.class;
                break;
            case 11:
                cls = FileQuestion.class;
                break;
            case 12:
            case 13:
                cls = MatrixQuestion.class;
                break;
            default:
                cls = Question.class;
                break;
        }
        return gson.fromJson(content, cls);
    }

    /**
     * Returns null when questionType is missing, because the JSONException from getString is
     * caught below and question is still null. isFromAnswerCallApi makes the method return the
     * built answer without writing it to local storage.
     */
    public Question parseQuestion(JSONObject questionJson, boolean isReLoad, boolean isFromAnswerCallApi) {
        AnswerEditor responseStorage;
        Question question = null;
        try {
            question = createQuestion(questionJson.getString("questionType"), questionJson.toString());
            // A new editor is created for each question. setQuestion is called before each storage
            // call so that the call applies to this question.
            responseStorage = new AnswerEditor();
            try {
                // If the annotation lookup fails, the error is logged and parsing continues
                // without an annotation.
                // The question's annotation rows come oldest first; the latest one is used.
                List<AnnotationDataResponse> annotations = DataFactory.getInstance().getSyncDao().getByQuestionId(question.getQuestionId());
                // A null annotationId on the latest row means no annotation is set, even if older
                // rows exist.
                if (!SelneVioUtils.isListEmpty(annotations) && annotations.get(annotations.size() - 1).getAnnotationId() != null) {
                    String annotationId = String.valueOf(annotations.get(annotations.size() - 1).getAnnotationId());
                    if (!TextUtils.isEmpty(annotationId)) {
                        question.setHasAnnotation(annotationId);
                    }
                }
            } catch (Exception e) {
                RflxLoggerUtil.INSTANCE.e("QuestionDeserializer", e.getMessage());
            }
            // The annotation id is stored as the question's comment whenever one was found,
            // regardless of the reload flags.
            if (!TextUtils.isEmpty(question.getHasAnnotation())) {
                responseStorage.setQuestion(question);
                responseStorage.saveComment(question.getHasAnnotation());
            }
            // On a reload that is not an answer-API call, the answer and attachments come from
            // local storage and the server's answer string is ignored. Attachments are read only
            // for file questions ("F") or when attachmentFlag is "Y".
            if (isReLoad && !isFromAnswerCallApi) {
                responseStorage.setQuestion(question);
                question.setAnswer(responseStorage.getAnswer());
                if ("F".equals(question.getQuestionType()) || "Y".equals(question.getAttachmentFlag())) {
                    responseStorage.setQuestion(question);
                    question.setAttachments(responseStorage.getAttachments());
                }
            } else if (!TextUtils.isEmpty(question.getAnswerString())) {
                // The server's answer string is parsed according to the question type. Its
                // attachment entries are turned into AttachmentModel objects before the answer is
                // stored.
                Answer saveAnswer = ResponderUtils.parseAnswer(question.getQuestionType(), question.getAnswerString());
                if (saveAnswer != null && saveAnswer.getAttachmentResponse() != null) {
                    ArrayList<AttachmentModel> attachments = buildAttachments(saveAnswer.getAttachmentResponse(), question);
                    question.setAttachments(attachments);
                    if (!isFromAnswerCallApi) {
                        responseStorage.setQuestion(question);
                        responseStorage.saveAttachments(attachments);
                    }
                }
                // The answer is set twice, once as an object and once as its Gson JSON string,
                // through the two setAnswer overloads.
                question.setAnswer(saveAnswer);
                question.setAnswer(SelneVioUtils.createGson().toJson(saveAnswer));
                // An answer-API call returns the question with its answer set but skips
                // saveAnswer. The attachments were already skipped above.
                if (isFromAnswerCallApi) {
                    return question;
                }
                responseStorage.setQuestion(question);
                responseStorage.saveAnswer(saveAnswer);
            } else if (isSupportedType(question.getQuestionType())) {
                // A non-empty defaultValue takes priority over default options. It becomes one
                // pair whose key and value are both the default text.
                if (!TextUtils.isEmpty(question.getDefaultValue())) {
                    Answer answer = new Answer();
                    ArrayList response = new ArrayList();
                    KeyPair keypair = new KeyPair();
                    String parsingTime = question.getDefaultValue();
                    try {
                        // Only text questions with sub type "S" and format type "DATE" are
                        // reformatted. The cast is valid because createQuestion maps "T" to
                        // TextQuestion.
                        if ("T".equalsIgnoreCase(question.getQuestionType())
                                && "S".equalsIgnoreCase(question.getQuestionSubType())
                                && "DATE".equalsIgnoreCase(((TextQuestion) question).getFormatType())) {
                            // The default is read in AppConstants.dateTimeFormat and rewritten in
                            // the question's own format. If parsing fails, the stack trace is
                            // printed and the unconverted default is kept.
                            SimpleDateFormat myFormat = new SimpleDateFormat(AppConstants.dateTimeFormat, Locale.getDefault());
                            Date date = myFormat.parse(parsingTime);
                            SimpleDateFormat datetime = new SimpleDateFormat(((TextQuestion) question).getFormat(), Locale.getDefault());
                            parsingTime = datetime.format(date);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    keypair.setKey(parsingTime);
                    keypair.setValue(parsingTime);
                    response.add(keypair);
                    answer.setResponse(response);
                    question.setAnswer(answer);
                    if (isFromAnswerCallApi) {
                        return question;
                    }
                    responseStorage.setQuestion(question);
                    responseStorage.saveAnswer(answer);
                } else if (question.getQuestionType().equals("M") || question.getQuestionType().equals("Y") || question.getQuestionType().equals("O")) {
                    applyOptionAnswers(question);
                    if (isFromAnswerCallApi) {
                        return question;
                    }
                    responseStorage.setQuestion(question);
                    responseStorage.saveAnswer(question.getAnswer());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return question;
    }

    /**
     * Keeps only pairs of type "U" or "F" and drops any other type. For each kept pair, the key
     * becomes the attachment name and the value becomes the attachment key.
     */
    public ArrayList<AttachmentModel> buildAttachments(ArrayList<KeyPair> list, Question question) {
        ArrayList<AttachmentModel> attachments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            KeyPair keyPair = list.get(i);
            if ("U".equals(keyPair.getType()) || "F".equals(keyPair.getType())) {
                AttachmentModel attachmentModel = new AttachmentModel();
                // For "F" the file is a server download URL built from the base URL, the session's
                // domain id and auth token, and the HTML-encoded value and key. For example value
                // "abc" and key "report.pdf" give fileKey=abc and fileName=report.pdf. For "U" the
                // key is used directly as the file location.
                String uri = "F".equals(keyPair.getType()) ? String.format("%1$sappView/openAttachment.jsp?domainId=%2$s&fileSource=%3$s&fileKey=%4$s&authToken=%5$s&fileName=%6$s", SelneVioUtils.getBaseUrl(this.context), RSPSession.getInstance().getDomainId(), "QUESTION_RESPONSE", StringUtils.INSTANCE.htmlEncoded(keyPair.getValue()), RSPSession.getInstance().getAuthToken(), StringUtils.INSTANCE.htmlEncoded(keyPair.getKey())) : keyPair.getKey();
                attachmentModel.setFile(uri);
                attachmentModel.setName(keyPair.getKey());
                attachmentModel.setAttachmentKey(keyPair.getValue());
                attachmentModel.setQnId(question.getQuestionId());
                attachmentModel.setType(keyPair.getType());
                attachments.add(attachmentModel);
            }
        }
        return attachments;
    }

    /**
     * Any status other than OK or SUCCESS, compared without case, or no status at all, yields
     * null. Exceptions are logged rather than thrown.
     */
    public FormQuestionResponse parseResponse(JSONObject responseJson, boolean isReLoad, boolean isFromAnswerCallApi) {
        FormQuestionResponse formQuestionResponse = null;
        try {
            if (responseJson.has("status") && (responseJson.getString("status").equalsIgnoreCase("OK") || responseJson.getString("status").equalsIgnoreCase("SUCCESS"))) {
                // The response object is assigned before "response" is read. If that field is
                // missing, the caught exception leaves a returned object that holds only the
                // status.
                formQuestionResponse = new FormQuestionResponse();
                formQuestionResponse.setStatus(responseJson.getString("status"));
                JSONObject jsonObject = responseJson.getJSONObject("response");
                // Gson first maps every field of "response". The question list is then replaced
                // with the list built by parseQuestion, so each entry has its typed subclass and
                // its answer filled in; a question whose type code is missing is added as null.
                FormQuestionData formQuestionData = SelneVioUtils.createGson().fromJson(jsonObject.toString(), FormQuestionData.class);
                if (jsonObject.has("questionList")) {
                    ArrayList<Question> questionList = new ArrayList<>();
                    JSONArray questionJsonArray = jsonObject.getJSONArray("questionList");
                    for (int i = 0; i < questionJsonArray.length(); i++) {
                        questionList.add(parseQuestion(questionJsonArray.getJSONObject(i), isReLoad, isFromAnswerCallApi));
                    }
                    formQuestionData.setQuestionList(questionList);
                }
                formQuestionResponse.setFormQuestionData(formQuestionData);
                // Keeps the full JSON text of the response alongside the parsed data.
                formQuestionResponse.setRaw(responseJson.toString());
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("QuestionDeserializer", e);
        }
        return formQuestionResponse;
    }

    @Override
    public FormQuestionResponse deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        try {
            return parseResponse(new JSONObject(jsonElement.toString()), false, false);
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException("QuestionDeserializer", e);
            return null;
        }
    }
}
