/*
 * Commits fragment transactions into one container of the hosting activity and records back-stack
 * entries in a list the caller supplies. The context must be a BaseActivity, because that
 * activity's support fragment manager performs the transactions. Each commit is executed at once,
 * and any exception is printed and not rethrown.
 */
package com.peltavex.megaplay.core;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.peltavex.megaplay.activities.BaseActivity;

import java.util.List;

public class FragmentNavigator {
    private Context mContext;
    private int mContainerId;
    private List<FragmentInfo> mListCurrentFrags;

    public enum TransactionType {
        REPLACE, ADD
    }

    /**
     * The list is held by reference, so entries added here are visible to whoever passed it in.
     */
    public FragmentNavigator(Context context, List<FragmentInfo> list, int container) {
        mContext = context;
        mListCurrentFrags = list;
        mContainerId = container;
    }

    public void commitFragment(TransactionType transactionType, Fragment fragment, String tag, boolean isAddToBackStack) {
        try {
            FragmentManager fragmentManager = ((BaseActivity)mContext).getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            if (transactionType == TransactionType.ADD) {
                transaction.add(mContainerId, fragment, tag);
                if (isAddToBackStack) transaction.addToBackStack(tag);
                else transaction.disallowAddToBackStack();
                transaction.commit();
            } else if (transactionType == TransactionType.REPLACE) {
                transaction.replace(mContainerId, fragment, tag);
                if (isAddToBackStack) transaction.addToBackStack(tag);
                else transaction.disallowAddToBackStack();
                // REPLACE commits allowing state loss, so it still goes through after the activity
                // has saved its state. ADD uses commit, which throws at that point and ends in the
                // catch below.
                transaction.commitAllowingStateLoss();
            }

            // Forces the pending commit to run now, so the fragment is attached before this method
            // returns.
            fragmentManager.executePendingTransactions();
            // Only a committed transaction is listed. The list only grows, and only for
            // back-stack commits.
            if (isAddToBackStack)
                mListCurrentFrags.add(new FragmentInfo(fragment, tag));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
