package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import om.gov.moh.tarassudapplication.R;

/**
 * extend the Adapter class in order to produce and recycle the item views
 * used for view pages
 * here needed in order to display the images
 */
public final class ImagePagerAdapter extends PagerAdapter {
    /**
     * The layout inflater is fetched once from the given context and reused for every page.
     */
    public final LayoutInflater inflater;
    public final Drawable[] images;

    /**
     * take the given context and use it in order to set the inflate variable
     * set the images that will show in the images instance
     * @param context the context of that activity
     * @param images the images that will show in the viewPager
     */
    public ImagePagerAdapter(Context context, Drawable[] images) {
        this.images = images;
        // The images array is kept by reference, so the page count follows its length.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * destroy the given page
     * the given object is treated as a LinearLayout
     * @param container the root view that the layout will remove from
     * @param position the position of the page
     * @param object the given page that will remove from the root
     */
    @Override
    public void destroyItem( ViewGroup container, int position, Object object) {
        // The cast assumes image_view has a LinearLayout as its root; any other root throws here.
        container.removeView((LinearLayout) object);
    }

    /**
     * get the length of the images
     * @return the size of the images as int
     */
    @Override
    public int getCount() {
        return images.length;
    }

    /**
     * produce the new item of the viewPager
     * @param container the root container that the item will use to be part from
     * @param position the position of that item in the root container
     * @return the new view that produced and set it in the viewPager in the given position
     */
    @Override
    public Object instantiateItem(ViewGroup container,  int position) {
        // attachToRoot is false because the view is added to the container by hand just below.
        View imageLayout = this.inflater.inflate(R.layout.image_view, container, false);
        ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.imageView);
        imageView.setImageDrawable(this.images[position]);
        container.addView(imageLayout);
        // The returned key is the page view itself, which is what lets isViewFromObject compare by
        // identity.
        return imageLayout;
    }

    /**
     * check if the given view is the object that instantiateItem produced
     * @param view the given view that we need to use
     * @param object the object that the given view point to
     * @return true if the given view and point object pointed to the same item object
     */
    @Override
    public boolean isViewFromObject( View view,  Object object) {
        return view == object;
    }
}
