/*
 * Full-screen dialog for changing the account password, where one method, FieldsValidation, both
 * checks the input before sending and displays the server's answer. A Save tap is ignored while a
 * request runs. Otherwise it resets the stored codes, validates locally and on success starts
 * updatePassword, which calls HTTPHelper.getPasswordUpdated on a background thread. Back on the UI
 * thread the reply's error and response codes are stored and FieldsValidation runs again, now
 * mapping those codes to messages in the alert TextView. The updating flag and the two code fields
 * are shared by the click handler and the task callback.
 */
package com.mitenix.android.Views;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mitenix.android.DataObjects.ChangePasswordResponse;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.R;

public class changePassword extends Dialog{

    private Context context;

    public changePassword (Context context) {
        super(context);
        this.context = context;
        // Must precede setContentView, since Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.changepassword);
        // Applied after the content view is set, so the dialog window fills the screen in both
        // directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

    }

    String oldPass, newPass, confirmPass;
    /**
     * errorCode and resCode are reset to empty on each Save tap and filled from the server reply.
     * Empty codes match none of the server-code branches in FieldsValidation.
     */
    String errorCode;
    String resCode;
    /**
     * Set true just before the task starts and false in onPostExecute. Both run on the UI thread,
     * so the click handler reads a current value.
     */
    boolean updating;
    EditText oldPassword, newPassword, confirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looked up in onCreate, which runs when the dialog is first shown, after the constructor
        // has already set the content view.
        oldPassword = (EditText) this.findViewById(R.id.oldPass);
        newPassword = (EditText) this.findViewById(R.id.newPass);
        confirmPassword = (EditText) this.findViewById(R.id.confirmPass);
        Button save_btn = (Button) this.findViewById(R.id.saveButton);

        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorCode = "";
                resCode = "";

                // Short-circuit order matters: while updating is true, FieldsValidation is not
                // called, so repeated taps show no alert and cause no keyboard change. With empty
                // codes, only the local length, equality and confirmation checks can fail.
                if (!updating && FieldsValidation(errorCode,resCode)) {
                    Log.e("Main done","Created");

                    updatePassword(oldPassword.getText().toString(),newPassword.getText().toString(),confirmPassword.getText().toString());
                }
            }
        });
    }

    private void updatePassword(final String old, final String newP, final String confirm) {

        AsyncTask<Void, Void, ChangePasswordResponse> task = new AsyncTask<Void, Void, ChangePasswordResponse>() {
            @Override
            protected ChangePasswordResponse doInBackground(Void... voids) {
                ChangePasswordResponse res = null;
                try {
                    // A thrown exception is logged and becomes a null result. onPostExecute treats
                    // that as no reply: it clears updating and shows no message.
                    res = HTTPHelper.getPasswordUpdated(getContext(),old,newP,confirm);
                } catch (Exception e) {
                    Log.e("Exception", "getVersin NAme Exception-", e);
                }
                return res;
            }

            @Override
            protected void onPostExecute(ChangePasswordResponse result) {
                super.onPostExecute(result);
                updating = false;
                Log.e("CHANGEPASSWORD_RESULT", "" + result);
                if (result != null) {
                    errorCode = result.getErrorCode();
                    resCode = result.getResponseCode();
                    Log.e("validtionError", "" + errorCode);
                    Log.e("validationRes", "" + resCode);
                    // Reruns the whole check with the server codes. If the fields are unchanged
                    // since the tap, the local checks pass again and the server-code branches pick
                    // the message. The return value is ignored here.
                    FieldsValidation(errorCode,resCode);
                }
            }
        };
        // A pooled executor, not the serial default; repeated taps are ignored while a request
        // runs.
        updating = true;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Checks run in a fixed order and only the first failure is shown, each writing a message to
     * the R.id.alertMsg view and shaking a field. The old password fails on under 6 characters or
     * code 102. The new password fails on empty, under 6, codes 103 or 104, or equal to the old
     * one. Then come an empty confirmation, codes -101 or 101 (flagged on the old field), server
     * success, and finally the confirmation compared with the new password.
     */
    private boolean FieldsValidation(String error_code,String res_code) {
        boolean validation = true;

        // Example: an old password of "abc" has length 3 < 6, so this branch fails whatever code
        // the server sent.
        if (oldPassword.length() < 1 || "102".equals(error_code) || oldPassword.length() < 6) {
            validation = false;

            final TextView alEmail = (TextView) this.findViewById(R.id.alertMsg);
            alEmail.setVisibility(TextView.VISIBLE);
            alEmail.setText(context.getResources().getString(R.string.oldPass));

            indicateErrorOnField(oldPassword);
        }else {
            // Check new password
            if (newPassword.length() < 1) {
                validation = false;

                final TextView alEmail = (TextView) this.findViewById(R.id.alertMsg);
                alEmail.setVisibility(TextView.VISIBLE);
                alEmail.setText(context.getResources().getString(R.string.newPass));

                indicateErrorOnField(newPassword);
            } else if (newPassword.length() < 6) {
                validation = false;

                final TextView alEmail = (TextView) this.findViewById(R.id.alertMsg);
                alEmail.setVisibility(TextView.VISIBLE);
                alEmail.setText(context.getResources().getString(R.string.newPassLength));

                indicateErrorOnField(newPassword);
            } else if ("103".equals(error_code) || "104".equals(error_code)) {
                validation = false;

                final TextView alEmail = (TextView) this.findViewById(R.id.alertMsg);
                alEmail.setVisibility(TextView.VISIBLE);
                alEmail.setText(context.getResources().getString(R.string.newPassLength));

                indicateErrorOnField(newPassword);
            } else if (oldPassword.getText().toString().equals(newPassword.getText().toString())) {
                validation = false;

                final TextView alEmail = (TextView) this.findViewById(R.id.alertMsg);
                alEmail.setVisibility(TextView.VISIBLE);
                alEmail.setText(context.getResources().getString(R.string.diffPwd));

                indicateErrorOnField(newPassword);
            } else {
                // Confirm new password
                if (confirmPassword.length() < 1) {
                    validation = false;

                    final TextView alEmail = (TextView) this.findViewById(R.id.alertMsg);
                    alEmail.setVisibility(TextView.VISIBLE);
                    alEmail.setText(context.getResources().getString(R.string.confimPass));

                    indicateErrorOnField(confirmPassword);
                } else if ("-101".equals(error_code) || "101".equals(error_code)) {
                    validation = false;

                    final TextView alEmail = (TextView) this.findViewById(R.id.alertMsg);
                    alEmail.setVisibility(TextView.VISIBLE);
                    alEmail.setText(context.getResources().getString(R.string.oldPassNotMatch));

                    indicateErrorOnField(oldPassword);
                }  else if ("1".equals(res_code) && "0".equals(error_code)) {
                    final TextView alEmail = (TextView) this.findViewById(R.id.alertMsg);
                    alEmail.setVisibility(TextView.VISIBLE);
                    alEmail.setText(context.getResources().getString(R.string.changesPwd));

                    confirmPassword.setText("");
                    oldPassword.setText("");
                    newPassword.setText("");

                } else {
                    // With empty codes this is the last local check. A matching confirmation hides
                    // the alert and returns true, which lets the click handler send the request.
                    if (confirmPassword.getText().toString().equals(newPassword.getText().toString())) {

                        Log.e("All done","Sucesss");

                        final TextView alEmail = (TextView) this.findViewById(R.id.alertMsg);
                        alEmail.setVisibility(TextView.GONE);

                    } else {

                        Log.e("All not satisfy","Sucesss");
                        validation = false;

                        final TextView alEmail = (TextView) this.findViewById(R.id.alertMsg);
                        alEmail.setVisibility(TextView.VISIBLE);
                        alEmail.setText(context.getResources().getString(R.string.passNotMatch));

                        indicateErrorOnField(confirmPassword);
                    }
                }
            }
        }

        // Close the soft keyboard manually.
        InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs on every call, both after a tap and after a server reply, whatever the outcome.
        imm.hideSoftInputFromWindow(confirmPassword.getWindowToken(), 0);

        return validation;
    }

    /**
     * Set up animation for a shaking errored field.
     *
     * @param field the field with error to be animated
     */
    private void indicateErrorOnField(View field) {
        Animation animation = AnimationUtils.loadAnimation(this.context,R.anim.wobble);
        field.startAnimation(animation);
    }


}
