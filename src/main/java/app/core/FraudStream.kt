package app.core

class FraudStream(private val fragment: FraudReportFragment,
        controller: ResultHandler, provider: FragmentProvider) :
        StreamHandler(controller, provider) {

    /**
     * On success, opens a confirmation screen that leads to SecurityDetailFragment in fraud mode
     * with the same transaction and id (with the blocked message and its OK, which logs out), then
     * closes this activity.
     */
    override fun onResult(streamResultEntry: EntityId, result: ReactiveStreamSuccess) {
        val context = fragment.context
        val subject = fragment.getString(2131823784)
        val sentence = fragment.getString(2131823781)
        val intent = ReConfirmActivity.createIntent(
                context!!, "", subject, sentence, nextIntent = SingleFragmentActivity6.Companion.createIntent(context, SingleFragmentActivity6::class.java, SecurityDetailFragment::class.java, null, ReConfirmActivity.createBundle(title = fragment.getString(R.string.re_error_user_blocked), bundle = SecurityDetailFragment.Args
                .createArguments(fragment.transaction, false, fragment.uniqueId, true))))

        fragment.startActivity(intent)
        fragment.activity?.finish()
    }
}
