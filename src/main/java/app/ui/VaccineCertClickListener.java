/*
 * Opens CertificateFragment through the home fragment's navigator with the stored PDF data, the
 * vaccine certificate title and true, registered under CertificateFragment's class name.
 */
package app.ui;

import android.view.View;

import om.gov.moh.tarassudapplication.R;

public final class VaccineCertClickListener implements View.OnClickListener {

    public final CasesHomeFragment fragment;
    public final String pdfData;

    public VaccineCertClickListener(CasesHomeFragment fragment, String pdfData) {
        this.fragment = fragment;
        this.pdfData = pdfData;
    }

    @Override
    public final void onClick(View v) {
        fragment.navigator.navigateTo(
                CertificateFragment.newInstance(pdfData,
                        fragment.context.getResources().getString(R.string.vaccine_cert), true), CertificateFragment.class.getSimpleName());
    }
}
