package com.fx.app.plat;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's fragments (support library), as FxFragmentActivityV4 is of its activities:
 * each lifecycle step runs the fragment's own step, then the matching onFx hook, which
 * subclasses override in one shared place.
 */
public class FxFragmentV4 extends Fragment {

	/** The activity the fragment is attached to; null once it is detached. */
	public FragmentActivity getHostActivity() {
		return getActivity();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		onFxAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onFxCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return onFxCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onFxViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onFxActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		onFxStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		onFxResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		onFxPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		onFxStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		onFxDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		onFxDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		onFxDetach();
	}

	public void onFxAttach(Activity activity) {
	}

	protected void onFxCreate(Bundle bundle) {
	}

	/** The fragment's view; none by default. */
	public View onFxCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void onFxViewCreated(View view, Bundle savedInstanceState) {
	}

	public void onFxActivityCreated(Bundle savedInstanceState) {
	}

	public void onFxStart() {
	}

	protected void onFxResume() {
	}

	protected void onFxPause() {
	}

	protected void onFxStop() {
	}

	public void onFxDestroyView() {
	}

	protected void onFxDestroy() {
	}

	public void onFxDetach() {
	}
}
