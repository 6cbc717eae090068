/*
 * Shows each earlier response to one survey question as a list of question rows. The question
 * arrives as a JSON string in the QUESTION extra. It is turned into a Question once to read its
 * prevResponses, then rebuilt from the same JSON once per response so each row carries its own
 * answer and attachments. The rows go to a QuestionListAdapter, with the forForms extra passed
 * through.
 */
package com.valmeza.android.components.activities

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.network.deserializer.QuestionDeserializer
import com.valmeza.android.selnevio.project.surveys.responder.ResponderUtils
import com.valmeza.android.selnevio.project.surveys.responder.adapters.QuestionListAdapter
import com.valmeza.android.selnevio.project.surveys.responder.models.questions.Question
import com.valmeza.android.utils.logging.RflxLoggerUtil
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider
import org.json.JSONArray
import org.json.JSONObject

class PreviousAnsActivity : RflxActivity() {

    private var recyclerView: RecyclerView? = null

    private fun initToolBar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setContentInsetsAbsolute(0, 0)
        setSupportActionBar(toolbar)
        setTitle(com.valmeza.android.utils.R.string.PREVIOUS_RESPONSES)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.previous_ans_activity)
        initToolBar()
        recyclerView = findViewById(com.valmeza.android.utils.R.id.entityList)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        recyclerView!!.addItemDecoration(ItemDivider(this@PreviousAnsActivity, R.drawable.bg_diver))
        val intent = intent
        val extras = intent.extras
        // The extras must exist or this line throws; without a QUESTION key the list gets no
        // adapter.
        if (extras!!.containsKey("QUESTION")) {
            val questionString = extras.getString("QUESTION")
            val jsonObject = JSONObject(questionString)
            val forForms = extras.getBoolean("forForms")
            val questionDeserializer = QuestionDeserializer(this)
            // This instance is used only to read prevResponses and as the source for building
            // attachments.
            val question = questionDeserializer.createQuestion(jsonObject.getString("questionType"), jsonObject.toString())
            val questions = ArrayList<Question>()
            try {
                // prevResponses is parsed as JSON array text, and each element is one earlier
                // answer.
                val response = JSONArray(question.prevResponses)
                for (j in 0 until response.length()) {
                    val deserializer = QuestionDeserializer(this)
                    // Parsed again for each response so the rows do not share one Question object.
                    val questionData = deserializer.parseQuestion(jsonObject, false, true)!!
                    questionData.answer = (ResponderUtils.parseAnswer(questionData.questionType, response[j].toString()))
                    questionData.setAnswer(response[j].toString())
                    questionData.attachments = deserializer.buildAttachments(questionData.answer.attachmentResponse, question)
                    questions.add(questionData)
                }
            } catch (e: Exception) {
                RflxLoggerUtil.logException("PreviousAnsActivity", e)
            }
            // The adapter is set even when no rows were built.
            recyclerView!!.adapter = QuestionListAdapter(this@PreviousAnsActivity, questions, true, forForms, true)
        }

    }
}
