/*
 * Opens CertificateFragment through the home fragment's navigator with the PDF data captured at
 * construction, the vaccine certificate title and true, registered under CertificateFragment's
 * class name.
 */
package app.ui;

import android.view.View;

import om.gov.moh.tarassudapplication.R;

public final class CertificateClickListener implements View.OnClickListener {

    public final CasesHomeFragment fragment;
    public final String pdfData;

    public CertificateClickListener(CasesHomeFragment fragment, String pdfData) {
        this.fragment = fragment;
        this.pdfData = pdfData;
    }

    @Override
    public final void onClick(View view) {
        fragment.navigator.navigateTo(
                CertificateFragment.newInstance(pdfData,
                        fragment.context.getResources().getString(R.string.vaccine_cert), true), CertificateFragment.class.getSimpleName());
    }
}
