/*
 * Draws a balance history chart for one account by working backwards from its current balance
 * through a list of operations. Operations with the same timestamp form one day point, and each
 * point holds the balance after that group's operations. Subtracting each amount gives the balance
 * before it. One extra point, one day earlier, holds the balance before the last listed operation.
 * The points are sorted and handed to the chart view.
 */
package app.core

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.e_i.bad.charts.ChartPoint
import java.util.Collections

class BalanceChartActivity : AppCompatActivity() {

    private val account by lazy { intent?.getSerializableExtra("EXTRA_ACCOUNT") as FundingAccount }
    /**
     * The cast is unchecked; the extra must be a list of Operation.
     */
    private val operations by lazy { intent?.getSerializableExtra("EXTRA_OPERATIONS") as ArrayList<out Operation> }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(2131822875)

        supportActionBar?.hide()

        val account = account

        // Starts at the current time so the first operation never flushes a point: the operation
        // list is still empty.
        var currentDate = System.currentTimeMillis()
        val items = ArrayList<ChartPoint>()
        var currentOperations = ArrayList<Operation>()
        // The amount comes from getAmount(false) and the currency from getAmount(true); a missing
        // amount counts as 0.0.
        var currentBalance = Money(
            account.getAmount(false)?.amount ?: 0.0,
            account.getAmount(true)?.currency
        )
        var lastBalance = currentBalance

        for (item in operations) {
            val date = item.date
            // Groups by exact millisecond, not calendar day. Example: balance 100, operations
            // A(t2, 30), B(t2, 20), C(t1, 10) give points (t2, [A,B], 100), (t1, [C], 50), then
            // the start point (t1 minus one day, 40).
            if (date.timeInMillis != currentDate && !currentOperations.isEmpty()) {
                items.add(
                    ChartPoint(
                        DayBalance(
                            currentOperations,
                            DateValue(currentDate),
                            Money(lastBalance.amount, lastBalance.currency)
                        )
                    )
                )
                // Copied so the next point does not share the running balance object.
                lastBalance = Money(currentBalance.amount, currentBalance.currency)
                currentOperations = ArrayList()
            }

            currentOperations.add(item)
            currentBalance = currentBalance.substract(item.amount)
            currentDate = date.timeInMillis
        }
        // Flushes the last group; with no operations this is an empty point at the current time
        // holding the current balance.
        items.add(
            ChartPoint(
                DayBalance(
                    currentOperations,
                    DateValue(currentDate),
                    Money(lastBalance.amount, lastBalance.currency)
                )
            )
        )
        // Starting point one day before the oldest operation
        items.add(
            ChartPoint(
                DayBalance(
                    ArrayList(),
                    DateValue(currentDate - 86400000L),
                    Money(
                        currentBalance.amount,
                        currentBalance.currency
                    )
                )
            )
        )

        if (items.size > 1) {
            // Uses ChartPoint's natural ordering, so the chart does not rely on the input order.
            Collections.sort(items)
        }

        setContentView(BalanceChart(this, account, items))
    }

    companion object
}
