/*
 * Builds a summary screen from a mixed list of SummaryBaseModel items, each drawn by its own kind
 * of view holder. getItemViewType reports an item's type. RecyclerView passes that number to
 * onCreateViewHolder, which inflates the matching layout and wraps it in the matching
 * SummaryBaseViewHolder subclass. onBindViewHolder then hands the model at that position to the
 * holder's bind. RecyclerView reuses holders only within one view type, so each type number must
 * keep pointing at the same layout and holder pair. The adapter reads the list directly, so
 * changes to it reach the screen only after a notify call on this adapter.
 */
package com.valmeza.android.selnevio.project.summary.adaptor

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.summary.models.SummaryBaseModel
import com.valmeza.android.selnevio.project.summary.viewHolders.ApproverDetailViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.AttachmentViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.ChangeSummaryViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.ChartViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.CommentHistoryViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.ErrorWarningViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.ExecutionDetailViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.ExternalSurveyViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.FyiRollOutViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.InformationViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.MultiAssignmentViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.NotesViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.ProjectDetailViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.ResetHistoryViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.ResourceDetailViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.RollOutViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.SectionViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.StatusSummaryViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.StoreCommentViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.SummaryBaseViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.SurveyQuestionViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.TaskDetailViewHolder
import com.valmeza.android.selnevio.project.summary.viewHolders.TaskListViewHolder

/**
 * The caller's list is kept as given; its size and order decide how many rows there are and which
 * kind each row is.
 */
class SummaryAdaptor(private val summaryBaseModelList: ArrayList<SummaryBaseModel>) :
        RecyclerView.Adapter<SummaryBaseViewHolder>() {
    /**
     * Because the type number is also the RecyclerView view type, recycled holders are pooled per
     * type. For example, an item whose type is 3 is only ever bound to a NotesViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return summaryBaseModelList[position].type
    }

    // view types are the SummaryBaseModel.type values
    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): SummaryBaseViewHolder {
        // Every branch inflates with the parent and attachToRoot false. The row's root layout
        // params then resolve against the RecyclerView, which adds the view itself. Attaching here
        // would make RecyclerView throw when it adds the child.
        return when (type) {
            0 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.project_detail_view, viewGroup, false)
                ProjectDetailViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.task_detail_view, viewGroup, false)
                TaskDetailViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.status_summary_view, viewGroup, false)
                StatusSummaryViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.notes_view, viewGroup, false)
                NotesViewHolder(view)
            }
            4 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.reset_history_layout, viewGroup, false)
                ResetHistoryViewHolder(view)
            }
            5 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.change_summary_layout, viewGroup, false)
                ChangeSummaryViewHolder(view)
            }
            6 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.approval_detail_layout, viewGroup, false)
                ApproverDetailViewHolder(view)
            }
            7 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.survey_question_layout, viewGroup, false)
                SurveyQuestionViewHolder(view)
            }
            8 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.comment_history_layout, viewGroup, false)
                CommentHistoryViewHolder(view)
            }
            9 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.external_survey_layout, viewGroup, false)
                ExternalSurveyViewHolder(view)
            }
            10 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.information_layout, viewGroup, false)
                InformationViewHolder(view)
            }
            11 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.rollout_layout, viewGroup, false)
                RollOutViewHolder(view)
            }
            12 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.execution_detail_layout, viewGroup, false)
                ExecutionDetailViewHolder(view)
            }
            // Type 13 and the else branch build the same pair, section_view with
            // SectionViewHolder.
            13 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.section_view, viewGroup, false)
                SectionViewHolder(view)
            }
            14 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.summary_attachment_layout, viewGroup, false)
                AttachmentViewHolder(view)
            }
            15 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.pie_chart_layout, viewGroup, false)
                ChartViewHolder(view)
            }
            16 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.store_comment_layout, viewGroup, false)
                StoreCommentViewHolder(view)
            }
            17 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.resource_detail_layout, viewGroup, false)
                ResourceDetailViewHolder(view)
            }
            18 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.fyi_rollout_layout, viewGroup, false)
                FyiRollOutViewHolder(view)
            }
            19 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.multi_assignment_detail_layout, viewGroup, false)
                MultiAssignmentViewHolder(view)
            }
            20 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.task_list_layout, viewGroup, false)
                TaskListViewHolder(view)
            }
            // The last numbered type, 21, pairs the simple_text_view layout with
            // ErrorWarningViewHolder. A new type should take the next free number, such as 22, and
            // get its own branch above the else.
            21 -> {
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.simple_text_view, viewGroup, false)
                ErrorWarningViewHolder(view)
            }
            else -> {
                // Any type without a branch, for example 22 or -1, falls back to a
                // SectionViewHolder instead of failing. Such an item is then bound to a
                // SectionViewHolder, whose bind receives a model of another type.
                val view = LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.section_view, viewGroup, false)
                SectionViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: SummaryBaseViewHolder, position: Int) {
        // The model is looked up by the position argument. The list at that index must hold the
        // model whose type created this holder.
        viewHolder.bind(summaryBaseModelList[position])
    }

    /**
     * The count is the list size, so positions 0 to size-1 are the indices that getItemViewType
     * and onBindViewHolder read from the same list. An empty list shows no rows, and
     * getItemViewType is never called for it.
     */
    override fun getItemCount(): Int {
        return summaryBaseModelList.size
    }
}
