/*
 * Fragment base that saves state only through onSaveInstanceState, supplies no animator for
 * transitions, and exposes the child fragment manager through a final accessor.
 */
package android.support.v4.app;

import android.animation.Animator;
import android.os.Bundle;

public class CompatFragment extends Fragment {

	@Override
	void performSaveInstanceState(Bundle outState) {
		onSaveInstanceState(outState);
	}

	
	@Override
	public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
		return null;
	}
	

	
	
	public final FragmentManager getSupportChildFragmentManager() {
		return super.getChildFragmentManager();
	}
}
