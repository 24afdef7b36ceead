/*
 * Keeps named navigation stacks, each an ordered map from flow id to a list of navigation ids,
 * with ROOT_STACK first and the newest flow last. selectStack switches currentStacks and creates a
 * fresh stack on demand. Every public call locks the object, so changes happen one at a time.
 * pushToStack decides per request which flows survive, which flow receives the id and which
 * transitions the request carries. popUntil trims flows and ids back to a given navigation id.
 */
package app.core

import android.app.Activity

object NavigationStacks {

    @JvmField var currentStacks: LinkedHashMap<String, ArrayList<String>> = createStack()
    /**
     * The initial currentStacks is registered as DEFAULT_APP_STACK, which findActiveStackId also
     * falls back to.
     */
    private val allStacks = hashMapOf("DEFAULT_APP_STACK" to currentStacks)

    private fun createStack() = linkedMapOf("ROOT_STACK" to ArrayList<String>())

    fun selectStack(id: String) {
        synchronized(this) {
            currentStacks = allStacks[id] ?: run {
                createStack().also {
                    allStacks[id] = it
                }
            }
        }
    }

    private fun findActiveStackId(): String = synchronized(this) {
        // Matches by identity, so the result is the id whose map is the one currentStacks points
        // to.
        allStacks.entries.firstOrNull { currentStacks === it.value }?.key ?: "DEFAULT_APP_STACK"
    }

    /**
     * Despite the name, returns navigation ids from all flows of the current stacks, oldest flow
     * first.
     */
    fun getAllStackIds(): List<String> = synchronized(this) {
        val allIds = ArrayList<String>()
        currentStacks.forEach { ids ->
            allIds.addAll(ids.value)
        }
        allIds
    }

    fun closeActivityIfMismatch(activity: Activity?, id: String) {
        synchronized(this) {
            popUntil(id)
            if (activity is SpidSingleContentActivity) {
                val spidContent = activity.response
                val activityId = spidContent?.content?.navigationId
                // A null response also counts as a mismatch and finishes the activity.
                if (activityId != id) {
                    activity.finish()
                }
            }
        }
    }

    fun popContent(content: NavigationRequest): Boolean = synchronized(this) {
        val hasContent = getAllStackIds().contains(content.navigationId)
        if (hasContent) {
            popUntil(content.navigationId)
        }
        hasContent
    }

    @JvmOverloads
    fun pushToStack(spidContent: NavigationRequest, stackId: String = findActiveStackId()): Unit = synchronized(this) {
        val stack = allStacks[stackId]
        // An unknown stack id makes the push do nothing.
        stack ?: return@synchronized

        // Each flow gets its own id list; entering a known flow drops the flows opened after it.
        val flowId = spidContent.flowId
        if (flowId == null) {
            clearStack(stack)
        } else {
            // Example: with flows ROOT_STACK, F1 and F2 and a flowId of F1, F2 is dropped and the
            // new id is appended to F1.
            if (stack.keys.contains(flowId)) {
                clearStackAfter(stack, flowId)
                spidContent.navigationTransitionIn = SpidTransition.MODAL_ADD
                spidContent.navigationTransitionOut = SpidTransition.MODAL_PREVIOUS
            } else {
                stack[flowId] = ArrayList()
                spidContent.navigationTransitionIn = SpidTransition.MODAL_START
                spidContent.navigationTransitionOut = SpidTransition.MODAL_FINISH
            }
        }

        val currentStack = stack.values.last()

        when (spidContent.navigationType) {
            NavigationType.REPLACE -> {
                // An empty current flow has nothing to replace.
                currentStack.lastOrNull()?.let { currentStack.remove(it) }
                // Overrides any modal transition chosen above.
                spidContent.navigationTransitionIn = SpidTransition.REPLACE
            }
            NavigationType.ROOT -> currentStack.clear()
            else -> {}
        }

        spidContent.configurations?.let { configurations ->
            val truncateToId = configurations["truncateNavigation"]
            // Truncation pops currentStacks, which may not be the stack being pushed to.
            if (!truncateToId.isNullOrBlank()) {
                popUntil(truncateToId)
            }
        }

        if (flowId != null) {
            // Otherwise the flow gets a fresh empty list; if truncation removed it, it is appended
            // again as the newest flow, so the id lands in its own flow.
            if (flowId == stack.keys.last()) {
                //ok
            } else {
                stack[flowId] = ArrayList()
            }
        }
        stack.values.last().add(spidContent.navigationId)
    }

    // Keeps ROOT_STACK and drops every flow opened after it.
    private fun clearStack(stack: LinkedHashMap<String, ArrayList<String>>) {
        stack.keys.drop(1).forEach { stack.remove(it) }
    }

    // Drops the flows opened after the given flow.
    private fun clearStackAfter(stack: LinkedHashMap<String, ArrayList<String>>, flowId: String) {
        stack.keys.dropWhile { it != flowId }.drop(1).forEach { stack.remove(it) }
    }

    // Drops the newest flow.
    private fun removeNewestFlow(stack: LinkedHashMap<String, ArrayList<String>>) {
        stack.remove(stack.keys.last())
    }

    // Drops entries of the current stacks until the given id is the last one kept.
    fun popUntil(id: String): Unit = synchronized(this) {
        // ROOT_STACK is never removed by this loop.
        while (currentStacks.size > 1) {
            if (currentStacks.values.last().contains(id)) {
                break
            }
            removeNewestFlow(currentStacks)
        }
        val currentStack = currentStacks.values.last()
        // If the id is absent, index is -1, so the sublist is empty and the current flow is
        // cleared.
        val index = currentStack.indexOf(id)
        val subList = ArrayList(currentStack.subList(0, index + 1))
        currentStack.retainAll(subList)
    }
}
