/*
 * Shows a nullable list of annotation responses as swipeable rows inflated from
 * annotation_item_list, each with the annotation text, a user name and a display date.
 * onCreateViewHolder inflates a row and the view holder finds its child views once in init, then
 * onBindViewHolder fills them through the holder's getters. The swipe flag given at construction
 * applies to every row. Tapping a row's delete button passes that row's position, item and
 * annotationId to the OnItemSwipeListener, and the caller decides what happens next.
 */
package app.annotations.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valmeza.android.account.managers.models.usersession.RSPSession
import com.valmeza.android.mywork1610.R
import com.valmeza.android.selnevio.project.surveys.models.AnnotationDataResponse
import com.valmeza.android.utils.views.RSPImageView
import com.valmeza.android.utils.views.RSPTextView
import com.tubb.smrv.SwipeHorizontalMenuLayout

class AnnotationListAdapter(private val context: Context, private val annotations: ArrayList<AnnotationDataResponse>?, private var swipeEnabled:Boolean?, private val listner: OnItemSwipeListener) : RecyclerView.Adapter<AnnotationListAdapter.AnnotationViewHolder>() {

    public override fun onBindViewHolder(holder: AnnotationViewHolder, position: Int) {
        // RecyclerView only asks for positions below getItemCount, so a null list never reaches
        // this line, but a null entry leaves item null and each field falls back to its default.
        val item = annotations?.get(position)
        // A null swipeEnabled counts as false, so a row can only be swiped when the flag is
        // explicitly true.
        holder.getSwipeLayout()?.setSwipeEnable(swipeEnabled?:false)
        holder.getAnnotationText()?.setText(item?.annotationText?:"")
        // If the item has no permission description or no user name, the current session's user
        // name is shown instead.
        holder.getUserName()?.setText(item?.permissionDescription?.userName ?: RSPSession.getInstance().userName)
        holder.getDisplayDate()?.setText(item?.displayDate?:"")
        // The listener captures the position, item and id from this bind, and a rebind replaces it
        // with a new lambda.
        holder.getDeleteButton()?.setOnClickListener { listner.onItemSwipe(position, item,item?.annotationId) }
    }
    /**
     * A null list gives zero rows, so onBindViewHolder is never called.
     */
    override fun getItemCount(): Int  = annotations?.size?:0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnnotationViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view: View = LayoutInflater.from(context).inflate(R.layout.annotation_item_list, parent, false)
        return AnnotationViewHolder(view)
    }

    interface OnItemSwipeListener {
        fun onItemSwipe(itemIndex: Int?, item: AnnotationDataResponse?, annotationId: Int?)
    }

    class AnnotationViewHolder( view: View) : RecyclerView.ViewHolder(view) {
        private var swipeLayout: SwipeHorizontalMenuLayout? = null
        private var annotationText: TextView? = null
        private var userName: RSPTextView? = null
        private var displayDate: RSPTextView? = null
        private var deleteButton: RSPImageView? = null

       init {
            // The swipe container id comes from the utils module's R, while the other ids come
            // from the app's R.
            swipeLayout = view.findViewById(com.valmeza.android.utils.R.id.swipeContent)
            annotationText = view.findViewById(R.id.annotationText)
            userName = view.findViewById(R.id.userName)
            displayDate = view.findViewById(R.id.displayDate)
            deleteButton = view.findViewById(R.id.btnDelete)
            view.findViewById<View>(com.valmeza.android.utils.R.id.smContentView)
         }
        fun getSwipeLayout(): SwipeHorizontalMenuLayout? {
            return swipeLayout
        }

        fun getAnnotationText(): TextView? {
            return annotationText
        }

        fun getUserName(): RSPTextView? {
            return userName
        }

        fun getDisplayDate(): RSPTextView? {
            return displayDate
        }

        fun getDeleteButton(): RSPImageView? {
            return deleteButton
        }
    }
}
