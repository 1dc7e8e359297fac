// Stand-in for the Google User Messaging Platform consent SDK (not served here): an error of the consent form
// or of the consent update.
package com.google.android.ump;

public class FormError {
}
