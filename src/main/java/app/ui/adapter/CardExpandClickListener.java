/*
 * Toggles the given row holder's card on each click: a visible card becomes gone, and any other
 * state, invisible included, becomes visible.
 */
package app.ui.adapter;

import android.view.View;

public final class CardExpandClickListener implements View.OnClickListener {

    public final RegionTabularAdapter.RegionViewHolder holder;
    public CardExpandClickListener(RegionTabularAdapter.RegionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {


        if (holder.cardView.getVisibility() == View.VISIBLE){
            holder.cardView.setVisibility(View.GONE);
        }else{
            holder.cardView.setVisibility(View.VISIBLE);
        }


    }
}
