/*
 * Rating question in which each option gets its own response pair, and each pair's value is scored
 * against the QuestionSpec entries parsed from the subQuestion JSON. The empty response, the
 * scoring and the mandatory check all work on this list of pairs, one per option.
 */
package com.valmeza.android.selnevio.project.surveys.responder.models.questions;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.Answer;
import com.valmeza.android.selnevio.project.surveys.responder.models.answer.KeyPair;
import com.valmeza.android.selnevio.project.surveys.responder.models.options.Option;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;

import java.util.ArrayList;

public class RatingQuestion extends Question {

	@Override
	public ArrayList<?> getEmptyResponse(Context context){
		// Builds one blank pair per option, keyed by the option label and carrying its id. A
		// non-null option list is required.
		ArrayList<KeyPair> response = new ArrayList<>();
		final ArrayList<Option> optionList = getOptionList(context);
		for(int i= 0; i < optionList.size(); i++){
			final KeyPair pair = new KeyPair();
			final Option option = optionList.get(i);
			pair.setKey(option.getLabel());
			pair.setOptionId(option.getId());
			pair.setValue("");
			response.add(pair);
		}
		return response;
	}

	@Override
	public float getPoints(Context context) {
		// Pairs are matched to options by position, so the response must follow option order and
		// be no longer than the option list. Each pair whose option id matches and whose value
		// equals a spec key adds that spec's points, read as 0 when not numeric. For example,
		// specs {key "1", points "2"} and {key "3", points "5"} with pair values "3" and "1" give
		// 7.
		float totalPoints = 0;
		final Answer answer = getAnswer();
		if (answer != null && answer.getResponse() != null) {
			final ArrayList<Option> options = getOptionList(context);
			Gson gson = SelneVioUtils.createGson();
			// The subQuestion JSON must parse to a list, since its size is read directly.
			final ArrayList<QuestionSpec> subQuestions = gson.fromJson(getSubQuestion(), new TypeToken<ArrayList<QuestionSpec>>() {
			}.getType());
			ArrayList<KeyPair> keyPairs = (ArrayList<KeyPair>) answer.getResponse();
			for (int i = 0; i < subQuestions.size(); i++) {
				QuestionSpec subQuestion = subQuestions.get(i);
				for (int j = 0; j < keyPairs.size(); j++) {
					Option option = options.get(j);
					KeyPair keyPair = keyPairs.get(j);
					if (keyPair.getOptionId().equals(option.getId()) && keyPair.getValue().equals(subQuestion.getKey())) {
						totalPoints += SelneVioUtils.parseFloatOrZero(subQuestion.getPoints());
					}
				}
			}
		}
		return totalPoints;
	}

	@Override
	public boolean isValidAnswer(Context context) {
		// The base check may leave errorList null, so it is recreated here before the rating
		// checks add to it.
		super.isValidAnswer(context);
		if(errorList == null){
			errorList = new ArrayList<>();
		}
		// Read-only questions skip the mandatory check but keep any errors from the base check.
		if (!"Y".equals(isReadOnly)) {
			/* Performing Mandatory Validation of the answer */
			if (isMandatory()) {
				// With a response present, any blank pair adds one ALL_FIELDS_MANDATORY message
				// however many are blank; with no response, FIELD_MANDATORY is added instead.
				if (getAnswer() != null && getAnswer().getResponse() != null && getAnswer().getResponse().size() > 0) {
					int emptyResponse = 0;
					if (getAnswer() != null && getAnswer().getResponse()!= null && (getAnswer().getResponse().size() > 0)) {
						ArrayList<?> keyPairs = getAnswer().getResponse();
						int size = keyPairs.size();
						for (int i = 0; i < size; i++) {
							KeyPair keyPair = (KeyPair) keyPairs.get(i);
							if (TextUtils.isEmpty(keyPair.getValue())) {
								emptyResponse++;
							}
						}
						if (emptyResponse > 0) {
							errorList.add(context.getString(R.string.ALL_FIELDS_MANDATORY));
						}
					}
				} else {
					errorList.add(context.getString(com.valmeza.android.mywork1610.R.string.FIELD_MANDATORY));
				}
			}
		}

		if (errorList.size() > 0) {
			return false;
		}
		errorList = null;
		return true;
	}
}
