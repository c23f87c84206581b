/*
 * Collects a user name and signs in anonymously with Firebase. The click handler rejects an empty
 * field and then calls signInAnonymously. Only on success does it store the name and the anonymous
 * sign-in type in SharedPreferensessClass and close the screen. On failure it shows a toast and
 * stays open for another try.
 */
package com.mellalia.yalla.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mellalia.yalla.R;
import com.mellalia.yalla.utility.ConsStrings;
import com.mellalia.yalla.utility.Methods;
import com.mellalia.yalla.utility.SharedPreferensessClass;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Signs in anonymously with a user name. The calling screens re-read the name in onResume.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText edtUserName;
    private Button btnSignIn;

    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = Methods.setArabicForOreo(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context != null ? context : newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimaryDark));
        }
        edtUserName = findViewById(R.id.edt_user_name);
        btnSignIn = findViewById(R.id.btn_sign_in);
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not trimmed, so a name made only of spaces passes the check below.
                final String name = edtUserName.getText().toString();
                if (name.isEmpty()) {
                    // setError marks the field, and the method returns without starting a sign-in.
                    edtUserName.setError("أدخل اسم المستخدم");
                    return;
                }
                // Nothing blocks repeated taps; each tap starts its own sign-in request.
                FirebaseAuth.getInstance().signInAnonymously().addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        // getInstance is called before the static setters. The name is stored only
                        // after Firebase confirms the sign-in.
                        SharedPreferensessClass.getInstance(getBaseContext());
                        SharedPreferensessClass.setUserName(name);
                        SharedPreferensessClass.setSignInType(ConsStrings.SIGN_IN_TYPE_ANONYMOUS);
                        // Returns to the calling screen.
                        finish();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Toast.makeText(getBaseContext(), "فشل تسجيل الدخول", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    public void back(View view) {
        finish();
    }
}
