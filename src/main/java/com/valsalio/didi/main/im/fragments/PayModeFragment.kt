/*
 * Shows a non-cancelable, frameless dialog listing the account balances held in the activity's
 * PayViewModel, for paying an entered total. The total travels in the fragment arguments. Each
 * time the balance list is observed, every entry's check mark is reset against the selected
 * account, and entries are split into ones that cover the total and ones that fall short. Clicking
 * a covering entry stores it as the selected account and closes the dialog.
 */
package com.valsalio.didi.main.im.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valsalio.didi.R
import com.valsalio.didi.main.im.adapter.PayModeAdapter
import com.valsalio.didi.main.im.message.PayViewModel
import com.valsalio.didi.model.AccountBalance
import com.valsalio.didi.utils.BigDecimalUtl

class PayModeFragment() : DialogFragment(),
    BaseQuickAdapter.OnItemClickListener {

    // kept in the arguments, so that the system can recreate the picker through the no-argument constructor
    constructor(inputTotalAmount: Double) : this() {
        arguments = Bundle().apply { putDouble("inputTotalAmount", inputTotalAmount) }
    }

    /**
     * Read from the arguments on each access, so an instance made with the empty constructor and
     * no arguments throws here.
     */
    private val _inputTotalAmount: Double get() = requireArguments().getDouble("inputTotalAmount")

    private var payViewModel: PayViewModel? = null
    private var payModeAdapter: PayModeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.loadingDialog)
        // Back presses and outside touches do not close the dialog; only the close icon or a valid
        // pick does.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_pay_mode, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<ImageView>(R.id.imageView5)?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Scoped to the activity, so the balances and the selected account are shared with the
        // screen that opened the dialog.
        payViewModel = ViewModelProvider(requireActivity())[PayViewModel::class.java]
        payViewModel?.let { payView ->
            payView.getAccountBalances().observe(viewLifecycleOwner, {
                if (it != null) {
                    val datas = mutableListOf<AccountBalance>()
                    it.forEach { it1 ->
                        it1.isChecked = false

                        // Matched by accountName alone, so every entry sharing that name is
                        // checked.
                        if (it1.accountName == payView.getSelectAccount().value?.accountName) {
                            it1.isChecked = true
                        }
                        // Accounts covering the amount go first and are selectable (type 1)
                        if (BigDecimalUtl.round(it1.amount, 8)
                                .toDouble() >= _inputTotalAmount
                        ) {
                            it1.itemType = 1
                            // Inserting at index 0 reverses the order of covering entries, while
                            // short ones keep theirs: A(5), B(1), C(9) with a total of 4 are
                            // listed as C, A, B.
                            datas.add(0, it1)
                        } else {
                            it1.itemType = 2
                            datas.add(datas.size, it1)
                        }
                    }
                    // Every emission builds and binds a new adapter in place of the old one.
                    payModeAdapter = PayModeAdapter(datas)
                    payModeAdapter?.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
                    payModeAdapter?.onItemClickListener = this
                }
            })
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        payModeAdapter?.getItem(position)?.let {
            payModeAdapter?.let { adapter ->
                adapter.data.forEach { balance ->
                    balance.isChecked = false
                }
            }
            // Checks are cleared first, so tapping a short entry leaves nothing checked and the
            // dialog stays open.
            if (it.itemType == 1) {
                it.isChecked = true
                payViewModel?.setSelectAccount(it)
                dismissAllowingStateLoss()
            }
        }
    }
}
