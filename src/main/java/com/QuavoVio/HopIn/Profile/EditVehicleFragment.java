/*
 * Edits the signed-in user's vehicle. The fragment inflates a form with four text fields, a photo
 * button, a plate-info button and a save button, fills the fields from the primary car held by
 * UserProfileLoader, and wires listener objects that read its package-visible fields. Saving
 * starts from either the save button or the plate field's editor action; both validate the Form
 * built in onActivityCreated, store a VehicleDetails in vehicle and start SaveVehicleTask. The
 * photo picker is opened with request code 2, and onActivityResult refreshes the photo only for
 * that code. populateFields and resetErrors check isViewCreated before touching any view.
 */
package com.QuavoVio.HopIn.Profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.QuavoVio.HopIn.Globals.GlobalFunctions;
import com.QuavoVio.HopIn.Globals.LoadingDialog;
import com.QuavoVio.HopIn.Photos.PhotoImageLoader;
import com.QuavoVio.HopIn.R;
import com.QuavoVio.HopIn.Settings.UserSettings;
import com.QuavoVio.HopIn.validators.ChineseValidator;
import com.QuavoVio.HopIn.validators.GreekPlateValidator;
import com.QuavoVio.HopIn.validators.NumberValidator;
import com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;
import com.throrinstudio.android.common.libs.validator.Form;
import com.throrinstudio.android.common.libs.validator.Validate;

public final class EditVehicleFragment extends Fragment
{
    /**
     * Package-visible so the listener classes and save tasks in this package can read the inputs,
     * the form, the built vehicle, the loading dialog and the host activity directly.
     */
    EditText colorInput; EditText modelInput; EditText brandInput;
    EditText plateInput; VehicleDetails vehicle; Form
            validator;LoadingDialog dataHelper; SREditProfile profileActivity;
    //** Car photo widgets && Save profile button.
    private     ImageButton photoButton; private ImageButton lpInfoButton;
    private TextView photoLabel; private View rootView;
    private FloatingActionButton saveButton;
    //** Required empty public constructor.
    public EditVehicleFragment(){}
    //** Shows the vehicle photo when the user has a car, hides it otherwise.

    private void updatePhoto()
    {
        // The button and label are shown only when the loaded user has at least one car; a car
        // without a photo URL keeps the button visible but loads no image.
        if (UserProfileLoader.getUser().hasCars())
        {
            photoButton.setVisibility(View.VISIBLE);
            photoLabel.setVisibility(View.VISIBLE);
            PhotoImageLoader imageLoader = new PhotoImageLoader(profileActivity);
            String url = UserProfileLoader.getUser().getPrimaryCar().getPhoto();
            if (GlobalFunctions.isNotEmptyString(url))
                imageLoader.loadWithDefault(url, photoButton);
        }
        else { photoButton.setVisibility(View.GONE);
                photoLabel.setVisibility(View.GONE);}
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // Request code 2 is the one VehiclePhotoClickListener uses for the photo picker, so only a
        // successful return from that picker refreshes the photo, and only while the user still
        // has a car.
        if ((resultCode == Activity.RESULT_OK) && requestCode == 2
                   && (UserProfileLoader.getUser().hasCars()))
            updatePhoto();
    }
    //** Fills the form from the user's primary car.
    public final void populateFields()
    {
        // Does nothing until a user is loaded and onActivityCreated has looked up the views, so it
        // can be called early without touching null fields.
        if (UserProfileLoader.hasUser() && isViewCreated())
        {
            updatePhoto();
            if (UserProfileLoader.getUser().hasCars())
            {
                // This local is separate from the vehicle field, which only the save paths set.
                VehicleDetails vehicle = UserProfileLoader.getUser().getPrimaryCar();
                brandInput.setText(vehicle.getMake());
                modelInput.setText(vehicle.getModel());
                colorInput.setText(vehicle.getColor());
                plateInput.setText(vehicle.getLicensePlate());
                brandInput.requestFocus();
            }
        }
    }

    /**
     * brandInput is assigned in onActivityCreated, so a non-null value means the view lookups have
     * run.
     */
    private boolean isViewCreated() { return (brandInput != null); }

    @Override
    public final void onCreate(final Bundle bundle)
    {
        super.onCreate(bundle);
        // The host activity must be an SREditProfile; the cast is done once here, and the loading
        // dialog is bound to that activity.
        profileActivity = (SREditProfile)(this.getActivity());
        dataHelper = new LoadingDialog(profileActivity);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle)
    {
        // The view is kept in rootView because the lookups happen later, in onActivityCreated.
        rootView = inflater.inflate(R.layout.edit_vehicle_fragment, container, false); return rootView;
    }

    @Override
    public final void onActivityCreated(final Bundle bundle)
    {
        super.onActivityCreated(bundle);
        //** Load the main views.
        photoLabel = (TextView)(rootView.findViewById(R.id.textView_vehicle_photo));
        brandInput = (EditText)(rootView.findViewById(R.id.brand));
        modelInput = (EditText)(rootView.findViewById(R.id.model));
        colorInput = (EditText)(rootView.findViewById(R.id.color));
        plateInput = (EditText)(rootView.findViewById(R.id.lp));
        saveButton = (FloatingActionButton)(rootView.findViewById(R.id.save_button));
        photoButton = (ImageButton)(rootView.findViewById(R.id.vehicle_photo_button));
        lpInfoButton = (ImageButton)(rootView.findViewById(R.id.lp_info_button));
        // Called after every field is looked up but before the listeners are set, so the form
        // shows the current car as soon as it is built.
        populateFields();
        //** Set the vehicle form validation rules.
        validator = new Form();
        // greekValidator is a NotEmptyValidator; it is the rule for brand, model and color, and
        // for the plate outside GR.
        NotEmptyValidator greekValidator = new NotEmptyValidator(profileActivity);
        new NumberValidator(profileActivity);
        new ChineseValidator(profileActivity);
        GreekPlateValidator greekPlateRule = new GreekPlateValidator(profileActivity);
        Validate brandValidator = new Validate(brandInput);
        Validate modelValidator = new Validate(modelInput);
        Validate colorValidator = new Validate(colorInput);
        Validate plateValidator = new Validate(plateInput);
        //** Every field gets the common rule, the plate gets the Greek rule in Greece.
        brandValidator.addValidator(greekValidator);
        modelValidator.addValidator(greekValidator);
        colorValidator.addValidator(greekValidator);
        // When the SIM country code is GR, the plate is checked only by GreekPlateValidator;
        // otherwise it gets the same not-empty rule as the other fields.
        if (UserSettings.simCountryCode.equalsIgnoreCase("GR"))
            plateValidator.addValidator(greekPlateRule);
        else plateValidator.addValidator(greekValidator);
        //** Add the fields to the form.
        validator.addValidates(brandValidator);
        validator.addValidates(modelValidator);
        validator.addValidates(colorValidator);
        validator.addValidates(plateValidator);
        // Each listener holds this fragment and reads its fields when fired, so the listeners are
        // attached only after the views and the form exist.
        photoButton.setOnClickListener(new VehiclePhotoClickListener(this));
        lpInfoButton.setOnClickListener(new LpInfoClickListener(this));
        saveButton.setOnClickListener(new SaveClickListener(this));
        plateInput.setOnEditorActionListener(new EditorActionListener(this));
    }

    public final void resetErrors()
    {
        if (!isViewCreated())
            return;
        // The table is looked up in the activity, not in rootView. Its view group goes to
        // GlobalFunctions.clearEditTexts, and focus then returns to the brand field.
        ViewGroup viewGroup = (ViewGroup)(profileActivity.findViewById(R.id.edit_vehicle_table));
        GlobalFunctions.clearEditTexts(viewGroup);
        brandInput.requestFocus();
    }
}
