/*
 * Runs the sign-up wizard as a ViewPager over the pages of a wizard model. Each page change is
 * copied into a UserDetails object, with the password kept apart. updateCurrentStep moves the
 * pager's limit to the first required incomplete page, and updateNavigation enables Next only
 * before that limit. The position after the last page is the review step, where submitWizard runs
 * RegisterTask. When the closing dialog is dismissed, the new email is prefilled on the login
 * screen and wizardCompleted is set for its onResume.
 */
package com.QuavoVio.HopIn.Login;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.QuavoVio.HopIn.Base.UpBaseActivity;
import com.QuavoVio.HopIn.Dialogs.ListItemSelectedListener;
import com.QuavoVio.HopIn.Facebook.FacebookProfileController;
import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Profile.Gender;
import com.QuavoVio.HopIn.Profile.UserDetails;
import com.QuavoVio.HopIn.R;
import com.tech.freak.wizardpager.model.AbstractWizardModel;
import com.tech.freak.wizardpager.model.ModelCallbacks;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;
import com.tech.freak.wizardpager.ui.ReviewFragment;
import com.tech.freak.wizardpager.ui.StepPagerStrip;

import java.util.List;

public class SRRegisterWizard extends UpBaseActivity implements ListItemSelectedListener,
		ModelCallbacks, ReviewFragment.Callbacks, PageFragmentCallbacks
{
	/**
	 * Static and never reset here, so once set it stays true for later SRLogin resumes in the same
	 * process.
	 */
	public static boolean wizardCompleted = false;

	/**
	 * Formats the terms_agree string with two link anchors for terms and privacy; SRLogin shows
	 * the result in a TextView with LinkMovementMethod so the links open.
	 */
	public static String buildTermsHtml(Context ctx)
	{
		String termsStr = "<a href='http://www.rideshare.example/terms-of-service'>" + ctx.getString(R.string.terms_text) + "</a>";
		String privacyStr = "<a href='http://www.rideshare.example/privacy-policy'>" + ctx.getString(R.string.privacy_text) + "</a>";
		String termsHtml = String.format(ctx.getString(R.string.terms_agree), termsStr, privacyStr);

		return termsHtml;
	}

	/**
	 * Kept outside profileData and only set from the LoginInfoPage data.
	 */
	String pendingPassword;

	//Description sections
	protected TextView headerView;
	protected TextView footerView;

	//Navigation controls
	protected Button nextButton;
	protected Button prevButton;

	/**
	 * The pager widget, which handles animation and allows swiping horizontally to access previous
	 * and next wizard steps.
	 */
	protected ViewPager pager;

	/**
	 * The pager adapter, which provides the pages to the view pager widget.
	 */
	protected RegisterWizardPagerAdapter pagerAdapter;

	protected List<Page> pageList;

	protected StepPagerStrip stepStrip;

	protected boolean reviewMode;
	protected boolean jumpedToReview;

	protected AbstractWizardModel wizardModel;

	protected UserDetails profileData;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The model is created and restored from "model" before super.onCreate, so page data saved
		// in onSaveInstanceState is back in place before the layout is built.
		wizardModel = new RegisterWizardPages();

		//Restore wizard model if saved
		if (savedInstanceState != null)
		{
			wizardModel.load(savedInstanceState.getBundle("model"));
		}

		super.onCreate(savedInstanceState);

		// Inflate the layout resource that defines the UI for this activity.
		loadLayout(R.layout.activity_srregister_wizard);

		// Inform the model that this activity contains it.
		wizardModel.registerListener(this);

		profileData = new UserDetails(this);

		pageList = wizardModel.getCurrentPageSequence();
		updateCurrentStep();

		// One more strip step than there are pages, for the review position at index
		// pageList.size().
		stepStrip.setPageCount(pageList.size() + 1);

		pagerAdapter.notifyDataSetChanged();

		updateNavigation();
        updateNavigation();
	}

	protected void updateHeader(int step)
	{
		if (headerView != null)
		{
			switch (step)
			{
				case 0:
					headerView.setText(getString(R.string.register_page1_header));
					footerView.setText(getString(R.string.register_page1_footer));
					break;
				case 1:
					// The second step's header includes the first name entered on the personal
					// info page.
					headerView.setText(String.format(getString(R.string.register_page2_header), profileData.getFirstName()));
					footerView.setText(getString(R.string.register_page2_footer));
					break;
				case 2:
                    if (pagerAdapter.findFragment(pager, pager.getCurrentItem()) instanceof MobileNumberFragment)
                    {
						MobileNumberFragment frag = (MobileNumberFragment) pagerAdapter.findFragment(pager, pager.getCurrentItem());

						if (!frag.isManualCodeMode()) {
							headerView.setText(getString(R.string.register_page3_header));
							footerView.setText(getString(R.string.register_page3_footer));
						} else {
							headerView.setText(getString(R.string.register_page4_header));
							footerView.setText(getString(R.string.register_page4_footer));
						}
                    }
					break;
				case 3:
					// Step 3 shows no header or footer text.
					headerView.setText("");
					footerView.setText("");
					break;
			}
		}
	}

	@Override
	protected void readIntentExtras()
	{

	}

	@Override
	protected final void initViews()
	{
		headerView = (TextView) findViewById(R.id.wizard_header_view);
		footerView = (TextView) findViewById(R.id.wizard_footer_view);

		nextButton = (Button) findViewById(R.id.next_button);
		prevButton = (Button) findViewById(R.id.prev_button);

		// Instantiate a ViewPager and a PagerAdapter.
		pagerAdapter = new RegisterWizardPagerAdapter(this, getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);

		stepStrip = (StepPagerStrip) findViewById(R.id.strip);
		updateHeader(0);
	}

	@Override
	protected final void initListeners()
	{
		stepStrip.setOnPageSelectedListener(new WizardPageChangeListener(this));
		pager.addOnPageChangeListener(new WizardPageSelectedListener(this));
		nextButton.setOnClickListener(new WizardNextClickListener(this));
		prevButton.setOnClickListener(new WizardBackClickListener(this));
	}

	protected void submitWizard()
	{
		// Index pageList.size() is the review position after the last page; only there does Next
		// start registration.
		if(pager.getCurrentItem() == pageList.size())
		{
			RegisterTask reg = new RegisterTask(this);
			reg.execute();
		}
		else
		{
			Fragment fragment = pagerAdapter.findFragment(pager, pager.getCurrentItem());

			// Pages that are not wizard fragments always let the user go on; wizard fragments must
			// report themselves complete.
			if(!(fragment instanceof BaseWizardFragment) || ((BaseWizardFragment) fragment).isComplete())
			{
				if (reviewMode)
				{
					// After editing from review, Next jumps straight back to the last page instead
					// of stepping forward.
					pager.setCurrentItem(pagerAdapter.getCount() - 1);
				}
				else
				{
					GlobalFunctions.hideKeyboard(this);
					pager.setCurrentItem(pager.getCurrentItem() + 1);
				}
			}
		}
	}

	@Override
	public final AbstractWizardModel onGetModel()
	{
		return wizardModel;
	}

	@Override
	public final void onEditScreenAfterReview(String key)
	{
		// Searches from the last page down for the page with the given key; once found, review
		// mode makes Next return to the review page.
		for (int i = pageList.size() - 1; i >= 0; i--)
		{
			if (pageList.get(i).getKey().equals(key))
			{
				jumpedToReview = true;
				reviewMode = true;
				pager.setCurrentItem(i);
                updateNavigation();

                updateHeader(i);
				break;
			}
		}
	}

	@Override
	public final void onPageDataChanged(Page page)
	{
		if (page instanceof PersonalInfoPage)
		{
			profileData.setFirstName(page.getData().getString("first_name"));
			profileData.setLastName(page.getData().getString("last_name"));
			profileData.setDisplayName(page.getData().getString("display_name"));
			// The stored integer is used as an index into Gender.values(), so it has to be a valid
			// ordinal.
			profileData.setGender(Gender.values()[page.getData().getInt("enum_gender")]);
		}
		else if (page instanceof LoginInfoPage)
		{
			profileData.setEmail(page.getData().getString("email"));
			pendingPassword = page.getData().getString("pwd");
		}
		else if (page instanceof MobileNumberPage)
		{
			profileData.setPhone(page.getData().getString("mobile_number"));
            updateHeader(2);
        }

		// The adapter and buttons refresh only when a required page changed and the limit moved.
		if (page.isRequired() && updateCurrentStep())
		{
			pagerAdapter.notifyDataSetChanged();
			updateNavigation();

			// On the phone page, finishing the number moves on without pressing Next.
			if(pagerAdapter.findFragment(pager, pager.getCurrentItem()) instanceof MobileNumberFragment && page.isCompleted())
			{
				submitWizard();
			}
		}
	}

	/**
	 * Updates the 'next' button with the correct label and the 'prev' button visibility.
	 * Should be called when the page is changed somehow.
	 */
	protected void updateNavigation()
	{
		int pos = pager.getCurrentItem();

		if(pos == pageList.size())
		{
			nextButton.setText(R.string.action_register);
		}
		else
		{
			nextButton.setText(reviewMode ? R.string.review : R.string.common_next);

			nextButton.setBackgroundResource(R.drawable.wizard_selectable_item_background);

			TypedValue v = new TypedValue();
			getTheme().resolveAttribute(android.R.attr.textAppearanceMedium, v, true);

			// Example: with three pages where page 0 is complete and page 1 is required and empty,
			// the limit is 1, so Next is disabled on page 1 and enabled on page 0.
			nextButton.setEnabled(pos != pagerAdapter.getLimit());

			if(nextButton.isEnabled())
			{
				nextButton.setTextColor(getResources().getColor(R.color.white));
			}
			else
			{
				nextButton.setTextColor(getResources().getColor(R.color.sr_green_new));
			}
		}

		prevButton.setVisibility(pos <= 0 ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Moves the adapter's page limit to the first required page that is not completed yet.
	 * Returns true if the limit was changed.
	 */
	private boolean updateCurrentStep()
	{
		boolean update = false;
		// Default when every required page is complete: one past the review position, so no index
		// the pager uses equals the limit.
		int newStep = pageList.size() + 1;

		int idx = 0;
		boolean found = false;
		while (idx < pageList.size() && !found)
		{
			Page wpv = pageList.get(idx);

			// The loop stops at the first required incomplete page and leaves idx there, so
			// newStep is that index.
			if (wpv.isRequired() && !wpv.isCompleted())
			{
				found = true;
			}

			if (!found)
			{
				idx++;
			}
			else
			{
				newStep = idx;
			}
		}

		int cur = pagerAdapter.getLimit();
		if (cur != newStep)
		{
			pagerAdapter.setLimit(newStep);
			update = true;
		}

		return update;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		wizardModel.unregisterListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		Bundle bundle = new Bundle();
		AbstractWizardModel model = wizardModel;

		// Saves each page's data bundle under its page key, the layout wizardModel.load reads back
		// in onCreate.
		for (Page page : model.getCurrentPageSequence())
		{
			bundle.putBundle(page.getKey(), page.getData());
		}

		outState.putBundle("model", bundle);
	}

	@Override
	public final Page onGetPage(String key)
	{
		return wizardModel.findByKey(key);
	}

	@Override
	public final void onItemSelected(int position)
	{
		// A list selection is forwarded as a country choice only while the phone page is showing.
		if (pagerAdapter.findFragment(pager, pager.getCurrentItem()) instanceof MobileNumberFragment) {
			MobileNumberFragment frag = (MobileNumberFragment) pagerAdapter.findFragment(pager, pager.getCurrentItem());
			frag.onCountrySelected(position);
		}
	}

	@Override
	public final void onDialogDismissed(DialogFragment dialog)
	{
		try
		{
			// Prefills the login screen's email field with the new account's email; any exception,
			// as when no login screen has bound the field, is ignored.
			SRLogin.emailField.setText(profileData.getEmail());
		}
		catch(Exception e)
		{

		}

		// Makes SRLogin's onResume clear the password and expand the login panel after this screen
		// finishes.
		wizardCompleted = true;

		finish();
	}

	@Override
	public final void onDialogConfirmed(DialogFragment dialog)
	{
		super.onDialogConfirmed(dialog);

		if(dialog != null)
		{
			// Confirming the "phone_facebook" dialog opens the Facebook troubleshooting screen.
			if(dialog.getTag().equals("phone_facebook"))
			{
				FacebookProfileController.openTroubleshooting();
			}
		}
	}
}
