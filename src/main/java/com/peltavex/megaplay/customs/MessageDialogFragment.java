/*
 * Shows a title-less dialog with a message, a positive button and an optional negative button,
 * with all texts carried in the fragment arguments. newInstance builds those arguments.
 * onCreateView inflates the layout and styles the window. onViewCreated fills in the texts and
 * wires the buttons to PositiveButtonListener and NegativeButtonListener, which read this
 * fragment's listener fields when clicked. Listeners must therefore be set through the setters
 * before a tap for it to reach them.
 */
package com.peltavex.megaplay.customs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.peltavex.megaplay.R;

public class MessageDialogFragment extends DialogFragment {

    private final String ARG_MESSAGE = "message";
    private final String ARG_POSITIVE = "positive";
    private final String ARG_NEGATIVE = "negative";
    /**
     * Read by the button listeners at click time; while null, a tap only dismisses the dialog.
     */
    PositiveClickListener mOnPositiveListener;
    NegativeClickListener mOnNegativeListener;
    private TextView mTvMessage, mTvPosMessage, mTvNegMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        View viewRoot = inflater.cloneInContext(getContext())
                .inflate(R.layout.layout_dialog, container, false);
        mTvMessage = viewRoot.findViewById(R.id.tvMessage);
        mTvPosMessage = viewRoot.findViewById(R.id.btnPositive);
        mTvNegMessage = viewRoot.findViewById(R.id.btnNegative);
        // requestFeature works only before the window's content is set, which is why it runs here
        // while the view is still being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.radius_10);
        return viewRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvMessage.setText(getArguments().getString(ARG_MESSAGE));
        mTvPosMessage.setText(getArguments().getString(ARG_POSITIVE));
        mTvPosMessage.setOnClickListener(new PositiveButtonListener(this));
        // A missing key yields null, so a negative text left out of newInstance hides the button
        // and leaves it without a click listener.
        if (getArguments().getString(ARG_NEGATIVE) == null) {
            mTvNegMessage.setVisibility(View.GONE);
        } else {
            mTvNegMessage.setVisibility(View.VISIBLE);
            mTvNegMessage.setText(getArguments().getString(ARG_NEGATIVE));
            mTvNegMessage.setOnClickListener(new NegativeButtonListener(this));
        }
    }

    /**
     * positive is always stored, but negative only when it is non-null; the fragment is created
     * not cancelable through setCancelable(false).
     */
    public MessageDialogFragment newInstance(String message, String positive, String negative) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_POSITIVE, positive);
        if (negative != null)
            args.putString(ARG_NEGATIVE, negative);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Nothing is added while the host getActivity() is finishing.
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss lets the add go through even after the host has saved its state,
        // where a plain commit would throw; the added dialog can then be lost when that state is
        // restored.
        transaction.commitAllowingStateLoss();
    }

    public void setPositiveListener(PositiveClickListener listener) {
        this.mOnPositiveListener = listener;
    }

    public void setNegativeListener(NegativeClickListener listener) {
        this.mOnNegativeListener = listener;
    }

    public interface PositiveClickListener {
        void onPositiveClick();
    }

    public interface NegativeClickListener {
        void onNegativeClick();
    }

}
