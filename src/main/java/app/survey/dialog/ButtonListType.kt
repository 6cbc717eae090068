/*
 * Carries the generic ArrayList<ButtonResponse> type at runtime so Gson can parse button JSON.
 */
package app.survey.dialog

import com.google.gson.reflect.TypeToken
import com.valmeza.android.selnevio.project.surveys.models.ButtonResponse

import java.util.ArrayList

class ButtonListType : TypeToken<ArrayList<ButtonResponse>>()
