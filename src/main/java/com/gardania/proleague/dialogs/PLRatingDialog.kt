/*
 * Shows a three-question rating dialog inflated from dialog_rating, where each question is
 * answered by picking bad, average or good in its own radio group. The init block creates one
 * answers list that all three group listeners share. Each listener writes its group's choice into
 * that list. Once every group has a checked button, the listener passes the same list instance to
 * the UpdateAnswerListener registered through setListener. The text setters and clearSelect act on
 * child views that are looked up lazily from the dialog view.
 */
package com.gardania.proleague.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.gardania.proleague.R
import com.gardania.proleague.utils.PLUtils

class PLRatingDialog(private val context: Context) : PLQBaseDialogHelper() {

    /**
     * Read only when an answer event fires, so a listener set after construction still receives
     * every later update.
     */
    private var updateListener: UpdateAnswerListener? = null

    /**
     * Inflated with a null root, so the layout's own root layout parameters are not applied until
     * the dialog hosts the view.
     */
    private val dialogViewLazy: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.dialog_rating, null)
    }

    /**
     * Properties are initialized in declaration order, so dialogViewLazy's delegate already exists
     * when this builder reaches for the view during construction.
     */
    private val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context).setView(dialogView)

    override fun getDialogView(): View = dialogViewLazy

    override fun getBuilder(): AlertDialog.Builder = dialogBuilder

    private val closeView: RelativeLayout by lazy { dialogView.findViewById(R.id.close) }
    private val messageView: TextView by lazy { dialogView.findViewById(R.id.message) }

    private val queOneOptionGroup: RadioGroup by lazy { dialogView.findViewById(R.id.queOneOptionGroup) }
    private val questionOne: TextView by lazy { dialogView.findViewById(R.id.questionOne) }
    private val queOneOptionBad: RadioButton by lazy { dialogView.findViewById(R.id.queOneOptionBad) }
    private val queOneOptionAverage: RadioButton by lazy { dialogView.findViewById(R.id.queOneOptionAverage) }
    private val queOneOptionGood: RadioButton by lazy { dialogView.findViewById(R.id.queOneOptionGood) }

    private val questionTwo: TextView by lazy { dialogView.findViewById(R.id.questionTwo) }
    private val queTwoOptionGroup: RadioGroup by lazy { dialogView.findViewById(R.id.queTwoOptionGroup) }
    private val queTwoOptionBad: RadioButton by lazy { dialogView.findViewById(R.id.queTwoOptionBad) }
    private val queTwoOptionAverage: RadioButton by lazy { dialogView.findViewById(R.id.queTwoOptionAverage) }
    private val queTwoOptionGood: RadioButton by lazy { dialogView.findViewById(R.id.queTwoOptionGood) }

    private val questionThree: TextView by lazy { dialogView.findViewById(R.id.questionThree) }
    private val queThreeOptionGroup: RadioGroup by lazy { dialogView.findViewById(R.id.queThreeOptionGroup) }
    private val queThreeOptionBad: RadioButton by lazy { dialogView.findViewById(R.id.queThreeOptionBad) }
    private val queThreeOptionAverage: RadioButton by lazy { dialogView.findViewById(R.id.queThreeOptionAverage) }
    private val queThreeOptionGood: RadioButton by lazy { dialogView.findViewById(R.id.queThreeOptionGood) }

    init {
        // Selected option per question (1-based), -1 while unanswered
        val answers = arrayListOf(-1, -1, -1)
        // If no dialog exists yet when the constructor runs, the safe calls skip setting the
        // animation.
        dialog?.window?.attributes?.windowAnimations = R.style.PauseDialogAnimation

        // Every group listener records its choice in the shared list and fires the callback only
        // after all three groups are answered.
        queOneOptionGroup.setOnCheckedChangeListener { group, checkedId ->
            val radioButton: RadioButton? = dialogView.findViewById(checkedId)
            radioButton?.let {
                // Skips an event whose button is not in the checked state, so only a real
                // selection changes the stored answer.
                if (!radioButton.isChecked) return@let
                // Answers are 1-based positions among the group's children: the third child, at
                // index 2, is stored as 3.
                val index = queOneOptionGroup.indexOfChild(radioButton)
                answers[0] = index + 1
                if (checkAllOptionSelected()) {
                    // The same list object is passed on every call, so later selections change the
                    // list a listener already holds.
                    updateListener?.update(answers)
                }
            }
        }
        // Same handling as the first group, but it writes slot 1.
        queTwoOptionGroup.setOnCheckedChangeListener { group, checkedId ->
            val radioButton: RadioButton? = dialogView.findViewById(checkedId)
            radioButton?.let {
                if (!radioButton.isChecked) return@let
                val index = queTwoOptionGroup.indexOfChild(radioButton)
                answers[1] = index + 1
                if (checkAllOptionSelected()) {
                    updateListener?.update(answers)
                }
            }
        }
        // Same handling as the first group, but it writes slot 2.
        queThreeOptionGroup.setOnCheckedChangeListener { group, checkedId ->
            val radioButton: RadioButton? = dialogView.findViewById(checkedId)
            radioButton?.let {
                if (!radioButton.isChecked) return@let
                val index = queThreeOptionGroup.indexOfChild(radioButton)
                answers[2] = index + 1
                if (checkAllOptionSelected()) {
                    updateListener?.update(answers)
                }
            }
        }
    }

    fun setListener(updateListener: UpdateAnswerListener?) {
        this.updateListener = updateListener
    }

    /**
     * clearCheck reports id -1, so findViewById gives null and answers keeps its old values. The
     * callback stays quiet until all groups are checked again.
     */
    fun clearSelect() {
        queOneOptionGroup.clearCheck()
        queTwoOptionGroup.clearCheck()
        queThreeOptionGroup.clearCheck()
    }

    fun setMessage(message: String?) {
        PLUtils.setValueToView(messageView, message)
    }

    fun setQuestionOne(message: String?) {
        PLUtils.setValueToView(questionOne, message)
    }

    fun setQuestionTwo(message: String?) {
        PLUtils.setValueToView(questionTwo, message)
    }

    fun setQuestionThree(message: String?) {
        PLUtils.setValueToView(questionThree, message)
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * Reads the groups' checked ids rather than answers, so values left over after clearSelect
     * never count as answered.
     */
    private fun checkAllOptionSelected(): Boolean {
        return queOneOptionGroup.checkedRadioButtonId != -1
                && queTwoOptionGroup.checkedRadioButtonId != -1 && queThreeOptionGroup.checkedRadioButtonId != -1
    }

    fun closeViewClickListener(func: (() -> Unit)? = null) {
        closeView.setClickListener(func)
    }

    /**
     * A null func gives a click handler that does nothing.
     */
    private fun View.setClickListener(func: (() -> Unit)?) {
        setOnClickListener { func?.invoke() }
    }

    /**
     * The list holds questions one to three in order, with 1 to 3 by child position, or -1 for a
     * question not answered.
     */
    interface UpdateAnswerListener {
        fun update(data: ArrayList<Int>)
    }
}
