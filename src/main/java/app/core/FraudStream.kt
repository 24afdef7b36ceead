package app.core

class FraudStream(private val fragment: FraudReportFragment,
        controller: ResultHandler, provider: FragmentProvider) :
        StreamHandler(controller, provider) {

    /**
     * On success, opens a confirmation screen that leads to SecurityDetailFragment in fraud mode
     * with the same transaction and id, then closes this activity.
     */
    override fun onResult(streamResultEntry: EntityId, result: ReactiveStreamSuccess) {
        val context = fragment.context
        val subject = fragment.getString(2131823784)
        val sentence = fragment.getString(2131823781)
        val intent = ReConfirmActivity.createIntent(
                context, "", subject, sentence, success = SecurityDetailFragment.Args
                .createArguments(fragment.transaction, textMode = false, uniqueId = fragment.uniqueId, isFraud = true),
                targetComponent = SecurityDetailFragment::class.java)

        fragment.startActivity(intent)
        fragment.activity?.finish()
    }
}
