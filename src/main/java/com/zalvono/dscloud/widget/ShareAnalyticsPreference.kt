/*
 * Settings row that inflates its own layout with a checkable line and a description text. On each
 * bind it looks up both views and copies the analytics opt-in stored by UserDataManager into the
 * check mark. Each tap on the mark writes the new state back. The description has a marked part
 * that becomes a tappable privacy link: the markers are removed from the shown text, and the link
 * span is placed where the marked words end up after the removal.
 */
package com.zalvono.dscloud.widget

import android.content.Context
import android.os.Build
import android.preference.Preference
import android.support.annotation.RequiresApi
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import com.zalvono.dscloud.R
import com.zalvono.dscloud.model.data.UserDataManager

class ShareAnalyticsPreference : Preference {

    /**
     * Both views are looked up again on every onBindView, so they stay null until the first bind
     * with a non-null root view.
     */
    var share_analytics: CheckedTextView? = null
    var tv_description: TextView? = null

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {}

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context?) : super(context) {}

    override fun onCreateView(parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(R.layout.preference_share_analytic, parent, false)
    }

    override fun onBindView(rootView: View?) {
        super.onBindView(rootView)
        if (rootView != null) {
            share_analytics = rootView.findViewById<View>(R.id.share_analytics) as CheckedTextView
            tv_description = rootView.findViewById<View>(R.id.tv_description) as TextView
            initCheckBox()
            initDescription()
        }
    }

    private fun initCheckBox() {
        val context = context ?: return
        // The label is the share_analytics format string with the app name filled in.
        val label = context.getString(R.string.share_analytics, context.getString(R.string.app_name))

        val shareAnalytics = share_analytics
        if (shareAnalytics != null) {
            val preferenceToEnableAnalytics = UserDataManager.INSTANCE!!.preferenceToEnableAnalytics
            shareAnalytics.isChecked = preferenceToEnableAnalytics.get()
            shareAnalytics.text = label
            // The click toggles the mark first and then stores the new state, so the stored value
            // matches the mark after the tap.
            shareAnalytics.setOnClickListener { view ->
                (view as CheckedTextView).toggle()
                preferenceToEnableAnalytics.set(shareAnalytics.isChecked)
            }
        }
    }

    private fun initDescription() {
        val context = context ?: return
        val markedDescription = context.getString(R.string.share_analytics_desc)
        // Marker positions come from the raw string. For "Read <<privacy>> now" the start is 5 and
        // the end is 14. With the markers removed the text is "Read privacy now", and the end
        // becomes 14 - 2 = 12, so the span [5, 12) covers "privacy". If either marker is missing,
        // the text shows with no link.
        val linkIndexStart = markedDescription.indexOf(LINK_START)
        var linkIndexEnd = markedDescription.indexOf(LINK_END)
        val description = markedDescription.replace(LINK_START, "").replace(LINK_END, "")
        val span = SpannableStringBuilder(description)

        if (linkIndexStart >= 0 && linkIndexEnd >= 0) {
            val linkSpan = URLSpan(PRIVACY_STATEMENT_LINK)
            // the end marker shifts left by the removed start marker
            linkIndexEnd -= LINK_START.length
            span.setSpan(linkSpan, linkIndexStart, linkIndexEnd,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        // tv_description is assigned in onBindView just before this method runs, and onBindView is
        // its only caller.
        tv_description!!.text = span
        tv_description!!.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object {
        private val PRIVACY_STATEMENT_LINK = "https://www.vendor.example/company/legal/privacy"
        private val LINK_START = "<<"
        private val LINK_END = ">>"
    }
}
