/*
 * Stand-in for Banner 1.4.x (com.youth.banner.Banner), which is not served here. Written from the app's calls.
 * What it does here: a FrameLayout holding a ViewPager with one page per image, each page made and filled by the
 * image loader; a tap on a page calls OnBannerListener.OnBannerClick with the image's index; while auto-play
 * runs, a Handler moves to the next page every delay (wrapping to the first).
 */
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel.
 */
public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private final List<View> pages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<?> images = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener onBannerListener;
    private int delayTime = 2000;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
            }
            handler.postDelayed(this, delayTime);
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = pages.get(position);
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt on update, so every old page goes.
            return POSITION_NONE;
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Time between pages while auto-playing, in ms. */
    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images = imageUrls == null ? new ArrayList<>() : imageUrls;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        onBannerListener = listener;
        return this;
    }

    /** Builds the pages from the images and starts auto-play. */
    public Banner start() {
        buildPages();
        startAutoPlay();
        return this;
    }

    /** Replaces the images and rebuilds the pages (an empty list leaves none). */
    public void update(List<?> imageUrls) {
        setImages(imageUrls);
        buildPages();
    }

    public void startAutoPlay() {
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(nextPage);
    }

    @SuppressWarnings("unchecked")
    private void buildPages() {
        pages.clear();
        if (imageLoader != null) {
            for (int i = 0; i < images.size(); i++) {
                final int index = i;
                View page = imageLoader.createImageView(getContext());
                page.setOnClickListener(v -> {
                    if (onBannerListener != null) {
                        onBannerListener.OnBannerClick(index);
                    }
                });
                imageLoader.displayImage(getContext(), images.get(i), page);
                pages.add(page);
            }
        }
        adapter.notifyDataSetChanged();
        if (!pages.isEmpty() && viewPager.getCurrentItem() >= pages.size()) {
            viewPager.setCurrentItem(0, false);
        }
    }
}
