/*
 * Asks the user for Android runtime permissions, either as one group request at start-up or one at
 * a time, and turns the results into listener callbacks, toasts or a dialog that opens the app's
 * system settings. initialize stores the app name used in every prompt, records whether the device
 * runs Marshmallow or later, and requests in one batch each listed permission that is missing and
 * still worth asking for. checkStorage asks for storage on its own and records the pending
 * permission in permissionVal, so the result handler knows which callback to fire. The hosting
 * activity must forward its permission results to the static onRequestPermissionsResult, which
 * reads the shared static state (reqPermissions, permissionVal) left by the request. Below
 * Marshmallow nothing is requested, and checkStorage reports the permission as available at once.
 */
package s.hd_live_wallpaper.make_birthday_cards_with_photo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

public class MyMarshmallow {
    /*Request for writing to storage*/
    private static final int WRITE_PERM = 0;
    /**
     * Rationale text for the storage request; loadTexts rebuilds it and the other prompts once
     * initialize has set APP_NAME.
     */
    private static String read = "To Use this feature, please allow " + MyMarshmallow.APP_NAME + " to Access Storage";
    /*Request for reading from storage*/
    private static final int READ_PERM = 1;
    private static String camera = "To use this feature please allow " + MyMarshmallow.APP_NAME + " to use your camera";
    /*Request for using the camera*/
    private static final int CAMERA_PERM = 2;
    private static String calendar = "To use this feature please allow " + MyMarshmallow.APP_NAME + " to use your calendar";
    /*Request for reading the calendar*/
    private static final int CALENDAR_PERM = 3;
    private static String phoneState = "To use this feature please allow " + MyMarshmallow.APP_NAME + " to use your phone state";
    /*Request for reading the phone state*/
    private static final int PHONE_STATE_PERM = 4;
    private static String writeSettings = "To use this feature please allow " + MyMarshmallow.APP_NAME + " to use your phone settings";
    /*Request for writing settings*/
    private static final int WRITE_SETTINGS_PERM = 5;
    private static String audioSettings = "To use this feature please allow " + MyMarshmallow.APP_NAME + " to use your phone micro phone";
    /*Request for Record Audio Permission*/
    private static final int AUDIO_PERM = 6;
    private static String contacts = "To use this feature please allow " + MyMarshmallow.APP_NAME + " to use your contacts";
    /*Request for viewing contacts*/
    private static final int CONTACTS_PERM = 7;
    private static String sms = "To use this feature please allow " + MyMarshmallow.APP_NAME + " to read your sms";
    /*Request for Reading Sms*/
    private static final int SMS_PERM = 8;
    /*Request for Individual Permission*/
    private static final int INDIVIDUAL_PERM = 33;
    /*Request for Group Permission*/
    private static final int GROUP_PERM = 34;
    /**
     * Set by initialize; used inside every prompt and as the title of the settings dialog.
     */
    private static String APP_NAME;
    /**
     * To track the permission currently requested individually
     * 0.Write
     * 1.Read
     * 2.Camera
     * 3.Calendar
     * 4.Phone State
     * 5.Write Settings
     * 6.Audio Permission
     * 7.Contacts
     * 8.Read Sms
     */
    private static int permissionVal;
    /**
     * Denial texts, shown as a toast when a request is refused but may be asked again, and by the
     * Not Now button of the rationale dialog.
     */
    private static final String READ_PERM_DENIED = "Sorry..please allow storage permission in app settings";
    private static final String WRITE_PERM_DENIED = "Sorry..please allow storage permission in app settings";
    private static final String CAMERA_PERM_DENIED = "Sorry.. Camera can not be Accessed, please allow Camera permission in app settings";
    private static final String CALENDAR_PERM_DENIED = "Sorry.. Calendar can not be Accessed, please allow Calendar permission in app settings";
    private static final String PHONE_STATE_PERM_DENIED = "Sorry.. Phone state can not be Accessed, please allow Phone State permission in app settings";
    private static final String WRITE_SETTINGS_PERM_DENIED = "Sorry.. Phone settings can not be Accessed, please allow Phone Settings permission in app settings";
    private static final String AUDIO_PERM_DENIED = "Sorry.. Phone micro phone can not be Accessed, please allow Phone micro phone permission in app settings";
    private static final String CONTACTS_PERM_DENIED = "Sorry.. Phone Contacts can not be Accessed, please allow Phone Contacts permission in app settings";
    private static final String SMS_PERM_DENIED = "Sorry.. SMS can not be read, please allow SMS permission in app settings";
    /**
     * Set by checkStorage and initialize; until one of them runs it stays false, so
     * isStoragePermissionNeedToBeAsk returns false.
     */
    private static boolean isMarshMallow;
    /**
     * Filled by initialize in a fixed order; the group result maps each grant back to this list by
     * position, so it must not change between the request and its result.
     */
    private static ArrayList<Permission> reqPermissions;

    /**
     * Calls listener at once when storage is usable; otherwise it starts a request and returns
     * without calling listener, and a later grant arrives only through onRequestPermissionsResult.
     */
    public static void checkStorage(Activity activity, OnPermissionRequestListener listener) {
        isMarshMallow = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

        if (!isMarshMallow) {
            listener.onPermissionAvailable();
        } else {
            // Either missing storage permission triggers the request, but only
            // READ_EXTERNAL_STORAGE is passed to requestPermission.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Records the pending permission so that a grant under INDIVIDUAL_PERM fires
                // onStoragePermissionGranted.
                permissionVal = READ_PERM;

                requestPermission(activity, READ_PERM, read);
            } else {
                listener.onPermissionAvailable();
            }
        }
    }

    /**
     * Must run before the other methods that rely on APP_NAME or reqPermissions; each call
     * replaces reqPermissions with a new empty list before checking.
     */
    public static void initialize(Activity activity, String appName) {
        APP_NAME = appName;
        loadTexts();

        boolean isFirstTimePermission = false;

        isMarshMallow = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        reqPermissions = new ArrayList<>();

        // Below Marshmallow permissions are granted at install, so the list stays empty, no
        // request is made and the first_time flag is left untouched.
        if (!isMarshMallow) return;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Defaults to true while the key has never been written, so on the first run every missing
        // permission below is requested.
        isFirstTimePermission = preferences.getBoolean("first_time", true);

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // After the first run, a missing permission is asked again only if
            // shouldShowRequestPermissionRationale is true, which leaves out permissions the user
            // has refused with "Do not ask again".
            if (isFirstTimePermission || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                reqPermissions.add(Permission.CAMERA);
            }
        }

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            if (isFirstTimePermission || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CALENDAR)) {
                reqPermissions.add(Permission.CALENDAR);
            }
        }

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (isFirstTimePermission || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
                reqPermissions.add(Permission.PHONESTATE);
            }
        }

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
            if (isFirstTimePermission || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_SETTINGS)) {
                reqPermissions.add(Permission.WRITESETTINGS);
            }
        }

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (isFirstTimePermission || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                reqPermissions.add(Permission.AUDIO);
            }
        }

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            if (isFirstTimePermission || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)) {
                reqPermissions.add(Permission.CONTACTS);
            }
        }

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            if (isFirstTimePermission || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_SMS)) {
                reqPermissions.add(Permission.SMS);
            }
        }

        // Storage checks come last; the order of these checks fixes the order of reqPermissions.
        // Example: on a first run with only camera and write storage missing, the list is [CAMERA,
        // WRITE] and result indexes 0 and 1 map to them.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (isFirstTimePermission || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                reqPermissions.add(Permission.READ);
            }
        }

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (isFirstTimePermission || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                reqPermissions.add(Permission.WRITE);
            }
        }

        // When every permission is granted nothing is requested, yet the first_time flag below is
        // still cleared.
        if (reqPermissions.size() > 0)
            requestPermission(activity, reqPermissions);

        // Cleared after the batch is sent, so later launches use the rationale rule above.
        if (isFirstTimePermission)
            preferences.edit().putBoolean("first_time", false).apply();
    }

    /**
     * True only on Marshmallow or later while either storage permission is missing; depends on
     * isMarshMallow having been set by checkStorage or initialize.
     */
    public static boolean isStoragePermissionNeedToBeAsk(Activity activity) {
        if (isMarshMallow) {
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds every prompt with the APP_NAME just stored; the field initializers above run when
     * the class loads, before initialize sets the name.
     */
    private static void loadTexts() {
        read = "To use this feature, please allow " + APP_NAME + " to Access storage";
        camera = "To use this feature please allow " + APP_NAME + " to use your camera";
        calendar = "To use this feature please allow " + APP_NAME + " to use your calendar";
        phoneState = "To use this feature please allow " + APP_NAME + " to use your phone state";
        writeSettings = "To use this feature please allow " + APP_NAME + " to use your phone settings";
        audioSettings = "To use this feature please allow " + APP_NAME + " to use your phone micro phone";
        contacts = "To use this feature please allow " + APP_NAME + " to use your phone contacts";
        sms = "To use this feature please allow " + APP_NAME + " to read your messages";
    }

    /*
     * Callback received when a permission request has been completed.
     */
    public static boolean onRequestPermissionsResult(@NonNull final Activity activity, int requestCode, @NonNull String[] permissions, int[] grantResults, @NonNull OnRequestPermissionResultListener listener) {
        // An empty result array means the request was interrupted; it is reported as unhandled and
        // no listener fires.
        if (grantResults.length == 0) return false;

        // Returns true for the two request codes of this class and false for any other, so the
        // caller can pass other codes on.
        if (requestCode == GROUP_PERM) {
            ArrayList<Permission> permissionsGranted = new ArrayList<>();

            // Result i is matched to reqPermissions entry i, so that list must still be the one
            // initialize sent. Example: reqPermissions [CAMERA, READ, WRITE] with results granted,
            // denied, granted passes [CAMERA, WRITE]; if all are denied the listener still gets an
            // empty list.
            for (int i = 0; i < permissions.length; i++) {
                Permission permission = reqPermissions.get(i);

                if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    permissionsGranted.add(permission);
            }
            listener.onGroupPermissionGranted(permissionsGranted);
            return true;
        }

        if (requestCode == INDIVIDUAL_PERM) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permissionVal, not the permissions array, picks the callback; READ and WRITE
                // both lead to the storage callback, and a denial fires no callback.
                if (permissionVal == READ_PERM || permissionVal == WRITE_PERM) listener.onStoragePermissionGranted();
                else if (permissionVal == CAMERA_PERM) listener.onCameraPermissionGranted();
                else if (permissionVal == CALENDAR_PERM) listener.onCalendarPermissionGranted();
                else if (permissionVal == PHONE_STATE_PERM) listener.onPhoneStatePermissionGranted();
                else if (permissionVal == WRITE_SETTINGS_PERM) listener.onWriteSettingsPermissionGranted();
                else if (permissionVal == AUDIO_PERM) listener.onAudioPermissionGranted();
                else if (permissionVal == CONTACTS_PERM) listener.onContactsPermissionGranted();
                else if (permissionVal == SMS_PERM) listener.onSMSPermissionGranted();
            }

            else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // A rationale still being allowed means the user can be asked again, so only a
                // toast is shown; otherwise the refusal is permanent and the settings dialog
                // follows.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    String message = null;

                    switch (permissionVal) {
                        case WRITE_PERM:
                        case READ_PERM:
                            message = READ_PERM_DENIED;
                            break;

                        case CAMERA_PERM:
                            message = CAMERA_PERM_DENIED;
                            break;

                        case CALENDAR_PERM:
                            message = CALENDAR_PERM_DENIED;
                            break;

                        case PHONE_STATE_PERM:
                            message = PHONE_STATE_PERM_DENIED;
                            break;

                        case WRITE_SETTINGS_PERM:
                            message = WRITE_SETTINGS_PERM_DENIED;
                            break;

                        case AUDIO_PERM:
                            message = AUDIO_PERM_DENIED;
                            break;

                        case CONTACTS_PERM:
                            message = CONTACTS_PERM_DENIED;
                            break;

                        case SMS_PERM:
                            message = SMS_PERM_DENIED;
                            break;
                    }

                    // message stays null for a code outside the cases above, and then no toast
                    // appears.
                    if (message != null)
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
                else {
                    // Permission denied with "Do not ask again" checked; point the user to the app settings
                    String message = "";

                    // Permanent refusal: the chosen text is shown by show_dialog, whose OK button
                    // opens the app's settings page.
                    switch (permissionVal) {
                        case WRITE_PERM:
                            message = "You need to allow Access to Storage to use this feature";
                            break;
                        case READ_PERM:
                            message = "You need to allow Access to Storage to use this feature in this App";
                            break;
                        case CAMERA_PERM:
                            message = "You need to allow Access to Camera to use this feature ";
                            break;
                        case CALENDAR_PERM:
                            message = "You need to allow Access to Calendar to use this feature ";
                            break;
                        case PHONE_STATE_PERM:
                            message = "You need to allow Access to Phone State to use this feature ";
                            break;
                        case WRITE_SETTINGS_PERM:
                            message = "You need to allow Access to Phone Settings to use this feature ";
                            break;
                        case AUDIO_PERM:
                            message = "You need to allow Access to Phone Micro Phone to use this feature ";
                            break;
                        case CONTACTS_PERM:
                            message = "You need to allow Access to your phone contacts to use this feature ";
                            break;
                        case SMS_PERM:
                            message = "You need to allow Access to read your messages to use this feature ";
                            break;
                        // An unknown code shows no dialog but still counts as handled.
                        default:
                            return true;
                    }
                    show_dialog(activity, message);
                }
            }
            return true;
        }

        return false;
    }

    /**
     * The group result always calls onGroupPermissionGranted, possibly with an empty list; an
     * individual grant calls the one method matching permissionVal; denials call none.
     */
    public interface OnRequestPermissionResultListener {
        void onGroupPermissionGranted(ArrayList<Permission> permissions);

        void onStoragePermissionGranted();

        void onCameraPermissionGranted();

        void onCalendarPermissionGranted();

        void onPhoneStatePermissionGranted();

        void onWriteSettingsPermissionGranted();

        void onAudioPermissionGranted();

        void onContactsPermissionGranted();

        void onSMSPermissionGranted();
    }

    /**
     * Called by checkStorage only when storage is already granted or the device is below
     * Marshmallow.
     */
    public interface OnPermissionRequestListener {
        void onPermissionAvailable();
    }

    /**
     * Maps each enum value to its manifest permission string, keeping list order so result indexes
     * line up, and sends them as one request; an empty list sends nothing.
     */
    private static void requestPermission(Activity activity, ArrayList<Permission> permissions) {
        if (permissions.size() > 0) {
            String[] perm = new String[permissions.size()];

            for (int i = 0; i < perm.length; i++) {
                Permission permission = permissions.get(i);

                if (permission == Permission.READ) perm[i] = Manifest.permission.READ_EXTERNAL_STORAGE;

                else if (permission == Permission.WRITE) perm[i] = Manifest.permission.WRITE_EXTERNAL_STORAGE;

                else if (permission == Permission.CAMERA) perm[i] = Manifest.permission.CAMERA;

                else if (permission == Permission.CALENDAR) perm[i] = Manifest.permission.READ_CALENDAR;

                else if (permission == Permission.PHONESTATE) perm[i] = Manifest.permission.READ_PHONE_STATE;

                else if (permission == Permission.WRITESETTINGS) perm[i] = Manifest.permission.WRITE_SETTINGS;

                else if (permission == Permission.AUDIO) perm[i] = Manifest.permission.RECORD_AUDIO;

                else if (permission == Permission.CONTACTS) perm[i] = Manifest.permission.READ_CONTACTS;

                else if (permission == Permission.SMS) perm[i] = Manifest.permission.READ_SMS;
            }

            // The system answers later, through the activity's permission result with requestCode
            // GROUP_PERM.
            ActivityCompat.requestPermissions(activity, perm, GROUP_PERM);
        }
    }

    /**
     * Resolves a code from 0 to 8 to its manifest string and denial text, then either shows a
     * rationale dialog carrying message before requesting, or requests at once. An unknown code
     * falls back to READ_EXTERNAL_STORAGE with an empty denial text.
     */
    private static void requestPermission(Context context, final int permission, String message) {
        String permissionString;
        // context must be an Activity; any other Context makes this cast throw ClassCastException.
        final Activity activity = (Activity) context;
        String deniedMessage = "";

        if (permission == READ_PERM) {
            permissionString = Manifest.permission.READ_EXTERNAL_STORAGE;
            deniedMessage = READ_PERM_DENIED;
        }

       else if (permission == WRITE_PERM) {
            permissionString = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            deniedMessage = WRITE_PERM_DENIED;
        }

       else if (permission == CAMERA_PERM) {
            permissionString = Manifest.permission.CAMERA;
            deniedMessage = CAMERA_PERM_DENIED;
        }

        else if (permission == CALENDAR_PERM) {
            permissionString = Manifest.permission.READ_CALENDAR;
            deniedMessage = CALENDAR_PERM_DENIED;
        }

        else if (permission == PHONE_STATE_PERM) {
            permissionString = Manifest.permission.READ_PHONE_STATE;
            deniedMessage = PHONE_STATE_PERM_DENIED;
        }

        else if (permission == WRITE_SETTINGS_PERM) {
            permissionString = Manifest.permission.WRITE_SETTINGS;
            deniedMessage = WRITE_SETTINGS_PERM_DENIED;
        }

        else if (permission == AUDIO_PERM) {
            permissionString = Manifest.permission.RECORD_AUDIO;
            deniedMessage = AUDIO_PERM_DENIED;
        }

        else if (permission == CONTACTS_PERM) {
            permissionString = Manifest.permission.READ_CONTACTS;
            deniedMessage = CONTACTS_PERM_DENIED;
        }

        else if (permission == SMS_PERM) {
            permissionString = Manifest.permission.READ_SMS;
            deniedMessage = SMS_PERM_DENIED;
        }

        else permissionString = Manifest.permission.READ_EXTERNAL_STORAGE;

        // The custom dialog appears only when the system reports the user refused this permission
        // before without choosing not to be asked again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionString)) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            LinearLayout dialog_temp_LL = new LinearLayout(activity);
            dialog_temp_LL.setOrientation(LinearLayout.VERTICAL);
            dialog_temp_LL.setBackgroundColor(Color.WHITE);

            final LinearLayout dialogLL = new LinearLayout(activity);
            dialogLL.setOrientation(LinearLayout.VERTICAL);
            dialogLL.setBackgroundColor(Color.WHITE);

            dialogLL.setPadding(20, 20, 20, 20);

            LinearLayout.LayoutParams ll_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_param.setMargins(0, 20, 0, 10);

            final TextView messageTextView = new TextView(activity);
            messageTextView.setLayoutParams(ll_param);
            messageTextView.setTextColor(Color.BLACK);
            messageTextView.setGravity(Gravity.CENTER);
            dialogLL.addView(messageTextView);

            LinearLayout buttonLL = new LinearLayout(activity);
            buttonLL.setOrientation(LinearLayout.HORIZONTAL);
            buttonLL.setBackgroundColor(Color.WHITE);
            // A weight sum of 2 with weight 1 on each button gives Not Now and Continue half the
            // row each.
            buttonLL.setWeightSum(2);

            LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llParam.setMargins(0, 30, 0, 30);
            buttonLL.setLayoutParams(llParam);

            final TextView notNowText = new TextView(activity);
            notNowText.setText("Not Now");
            notNowText.setTextSize(20);
            notNowText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            notNowText.setTextColor(Color.parseColor("#009688"));
            notNowText.setGravity(Gravity.CENTER);
            notNowText.setTypeface(Typeface.DEFAULT_BOLD);
            buttonLL.addView(notNowText);

            final TextView continueText = new TextView(activity);
            continueText.setText("Continue");
            continueText.setTextSize(20);
            continueText.setTypeface(Typeface.DEFAULT_BOLD);
            continueText.setGravity(Gravity.CENTER);
            continueText.setTextColor(Color.parseColor("#009688"));
            continueText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            buttonLL.addView(continueText);

            dialogLL.addView(buttonLL);

            dialog.setContentView(dialogLL);

            messageTextView.setText(message);
            final String deniedFinal = deniedMessage;

            // Not Now only closes the dialog and toasts the denial text; no request is made and no
            // listener is told.
            notNowText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    Toast.makeText(activity, deniedFinal, Toast.LENGTH_SHORT).show();
                }
            });

            final String perm = permissionString;

            continueText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finally schedules the request even if dismiss throws; the request runs 100
                    // ms later through a Handler on the current thread's looper, under
                    // INDIVIDUAL_PERM, so its result takes the individual branch of
                    // onRequestPermissionsResult.
                    try {
                        dialog.dismiss();
                    } finally {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ActivityCompat.requestPermissions(activity, new String[]{perm}, INDIVIDUAL_PERM);
                            }
                        }, 100);

                    }

                }
            });

            dialog.show();
        } else {
            // No rationale needed; request the permission directly.
            ActivityCompat.requestPermissions(activity, new String[]{permissionString}, INDIVIDUAL_PERM);
        }

    }

    /**
     * Shown after a permanent refusal; OK opens the app's settings page, and Cancel, having no
     * listener, only closes the dialog.
     */
    private static void show_dialog(final Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setTitle(APP_NAME);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startInstalledAppDetailsActivity(activity);
            }
        });
        builder.setNegativeButton("Cancel", null);
        Dialog dialog = builder.create();

        dialog.show();
    }

    /**
     * A null activity returns without effect.
     */
    private static void startInstalledAppDetailsActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        // The package: URI selects this app's own details page in system settings.
        i.setData(Uri.parse("package:" + activity.getPackageName()));
        // The settings page opens in a new task that is kept out of history and out of the recents
        // list.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(i);
        Toast.makeText(activity, "Click on Permissions", Toast.LENGTH_LONG).show();
    }

    /**
     * Items of the group request; initialize adds them in its own check order, not in this
     * declaration order.
     */
    public enum Permission {
        READ,
        WRITE,
        CAMERA,
        CALENDAR,
        PHONESTATE,
        WRITESETTINGS,
        AUDIO,
        CONTACTS,
        SMS
    }
}
