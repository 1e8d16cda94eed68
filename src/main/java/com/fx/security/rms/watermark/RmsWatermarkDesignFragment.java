/*
 * Hosts the watermark edit panel as a step inside the reader. Callers must supply settings and a
 * template through the setters before the fragment attaches; otherwise onAttach pops the back
 * stack. Attaching locks phones to portrait, hooks the back key, builds the panel and hides the
 * reader toolbars, and onCreateView returns the panel's root view. Detaching undoes each step,
 * restoring the saved orientation and the toolbars and dropping the fragment's references.
 */
package com.fx.security.rms.watermark;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fx.app.event.ActivityListener;
import com.fx.app.plat.FxFragmentV4;
import com.fx.security.rms.template.PolicyPickerDialog;

import com.zaltero.uiextensions.pdfreader.impl.MainFrame;

import app.module.AppController;
import app.log.AppLog;
import app.rms.template.SelectionListener;
import ui.DeviceIdProvider;
import ui.DisplayUtil;
import app.watermark.WatermarkEditPanel;
import app.watermark.WatermarkSettings;

public class RmsWatermarkDesignFragment extends FxFragmentV4
{

	private WatermarkSettings			watermarkSettings;

	private WatermarkEditPanel		watermarkController;

	/**
	 * Orientation requested before attach, restored in onDetach.
	 */
	private int											savedOrientation;

	private SelectionListener	template;

	private void logDebug(Object msg)
	{
		AppLog.info("---RMS_WatermarkFragment", msg.toString());
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		logDebug("onAttach");
		if (watermarkSettings == null || template == null)
		{ // in case data
			// is null or lost
			getHostActivity().getSupportFragmentManager().popBackStack();
			return;
		}
		// Stored before the portrait lock so that onDetach can restore the host's earlier request.
		savedOrientation = activity.getRequestedOrientation();
		if (!DisplayUtil.isPad())
		{ // lock phones to portrait
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}

		// Registered at index 0 and removed again in onDetach.
		AppController.getInstance().getEventMgr().insertActivityResultListener(0, keyListener);

		// Built from the settings and template; its root layout becomes the fragment's view.
		watermarkController = new WatermarkEditPanel(activity, watermarkSettings, template);

		// hide the toolbars
		AppController.getInstance().getReader().getUiManager().getMainFrame().hideToolbars();
		((MainFrame) AppController.getInstance().getReader().getUiManager().getMainFrame()).enableSmallBottomToolbar(false);
		((MainFrame) AppController.getInstance().getReader().getUiManager().getMainFrame()).enableSmallTopToolbar(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Null when onAttach bailed out early, which leaves the fragment with no view.
		if (watermarkController == null)
			return null;
		return watermarkController.getRootLayout();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();

		getHostActivity().setRequestedOrientation(savedOrientation);

		// Detaches the panel root from any parent, so the view is not left in the hierarchy once
		// the fragment is gone.
		if (watermarkController != null && watermarkController.getRootLayout().getParent() != null
				&& watermarkController.getRootLayout().getParent() instanceof ViewGroup)
		{
			((ViewGroup) watermarkController.getRootLayout().getParent()).removeView(watermarkController.getRootLayout());
		}
		// With these cleared, the setters must be called again before another attach, or onAttach
		// will pop the fragment again.
		watermarkController = null;
		watermarkSettings = null;
		template = null;
		AppController.getInstance().getEventMgr().removeActivityResultListener(keyListener);
		// The shared property bar is reset and drops the editor's change listener when the editor closes.
		AppController.getInstance().getFontCache().getPropertyBar().reset(0L);
		AppController.getInstance().getFontCache().getPropertyBar().setPropertyChangeListener(null);
		logDebug("onDetach");
		AppController.getInstance().getReader().getUiManager().getMainFrame().showToolbars();
		((MainFrame) AppController.getInstance().getReader().getUiManager().getMainFrame()).enableSmallBottomToolbar(true);
		((MainFrame) AppController.getInstance().getReader().getUiManager().getMainFrame()).enableSmallTopToolbar(true);
	}

	public void setTemplate(PolicyPickerDialog template)
	{
		this.template = template;
	}

	public void setWatermarkSettings(WatermarkSettings watermarkSettings)
	{
		this.watermarkSettings = watermarkSettings;
	}

	/* the back key asks to save the watermark */
	private ActivityListener	keyListener	= new ActivityListener.ActivityListenerAdapter()
																						{
																							@Override
																							public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event)
																							{
																								// Only the first back press (repeat count 0) while
																								// the fragment is added is consumed. It opens the
																								// save dialog, and the key is reported as handled
																								// even when the panel is null.
																								if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && isAdded())
																								{
																									if (watermarkController != null)
																										watermarkController.showSaveDialog();
																									return true;
																								}
																								return false;
																							}
																						};
}
