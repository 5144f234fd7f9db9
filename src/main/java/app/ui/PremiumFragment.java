/*
 * Runs the premium upsell screen. After the view exists it takes the billing manager from the
 * hosting MainActivity, subscribes to the app event bus and reads the manager's product list. If
 * the PLUS plan is already held, it hides the price and buy button and shows an active message;
 * otherwise it shows the first product's price beside the buy button. Every bus event repeats that
 * read, and a button click launches the billing flow for the first cached product. The bus
 * subscription is disposed in onDestroy, while the view binding is dropped earlier in
 * onDestroyView.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.binding.FragmentPremiumBinding;
import app.billing.BillingManager;
import app.billing.EntitlementManager;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.gmail.makasewicz.maciej.R;
import com.gmail.makasewicz.maciej.ui.activity.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.Disposable;

import app.analytics.AnalyticsLogger;

import app.events.EventBus;

import util.ViewUtils;

public class PremiumFragment extends Fragment {

    /**
     * Subscription made in initSubscription; onDestroy disposes it when it is not null.
     */
    public Disposable disposable;
    private FragmentPremiumBinding binding;
    private MainActivity activity;
    private BillingManager billingManager;
    /**
     * Last non-empty product list passed to updatePurchases; launchPurchaseFlow buys its first
     * element.
     */
    private List<ProductDetails> purchases;

    /**
     * A null or empty list returns before caching, so an earlier non-empty list stays in purchases
     * and can still be bought.
     */
    private void updatePurchases(List<ProductDetails> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            return;
        }
        setPurchases(purchases);
        final ProductDetails purchase = purchases.get(0);
        if (purchase == null) {
            return;
        }
        // The formatted price is read before the entitlement check but shown only in the
        // not-purchased branch.
        final String name = purchase.getOneTimePurchaseOfferDetails().getFormattedPrice();
        if (EntitlementManager.getInstance().hasPlan(EntitlementManager.Plan.PLUS)) {
            // plus is purchased, we hide the purchase button
            binding.priceText.setVisibility(View.GONE);
            binding.premiumButton.setVisibility(View.GONE);
            binding.titleText.setText(getString(R.string.premiumActive));

            ViewUtils.applyTheme(getContext(), binding.background);
        } else {
            // plus is NOT purchased yet, still show the button
            binding.premiumButton.setText(getString(R.string.premiumGo));
            binding.priceText.setText(name);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPremiumBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.getInstance().onPremiumScreen(FirebaseAnalytics.getInstance(activity));
        activity.setTitle(R.string.action_premium);
    }

    private void initSubscription() {
        // Each event, whatever its payload, triggers a fresh read of the manager's products.
        disposable = EventBus.getInstance().subscribe(it -> refreshOnEvent(it));
    }

    /**
     * Adds one center-cropped slide per image address, then sets a stack transformer, a 4000 ms
     * duration and a description animation on the slider.
     */
    private void startBannerSlideshow() {
        String[] images = new String[]{
                "https://i.imgur.com/RQVfv2v.png",
                "https://i.imgur.com/4LXPdWd.png",
                "https://i.imgur.com/ZgyrVi0.png"
        };

        for (String url : images) {
            BaseSliderView view = new DefaultSliderView(getContext());
            view.image(url).setScaleType(BaseSliderView.ScaleType.CenterCrop);
            binding.slider.addSlider(view);
        }
        binding.slider.setPresetTransformer(SliderLayout.Transformer.Stack);
        binding.slider.setDuration(4000L);
        binding.slider.setCustomAnimation(new DescriptionAnimation());
    }

    @Override
    public void onStop() {
        // Stops the slider's automatic cycling while the fragment is not visible.
        binding.slider.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewUtils.applyTheme(getContext(), binding.background);
        // billingManager must be set before refreshPurchases below, because loadPurchases calls
        // straight into it.
        activity = ((MainActivity) getActivity());
        if (activity != null) {
            billingManager = activity.getAppComponent();
        }
        initSubscription();
        refreshPurchases();
        startBannerSlideshow();
        binding.premiumButton.setOnClickListener(v -> onPremiumClick(v));
        super.onViewCreated(view, savedInstanceState);
    }

    private void refreshOnEvent(Object it) {
        loadPurchases();
    }

    private void onPremiumClick(View v) {
        launchPurchaseFlow();
    }

    private void refreshPurchases() {
        loadPurchases();
    }

    private void launchPurchaseFlow() {
        // A click before any product has arrived does nothing, since there is nothing to buy.
        if (purchases == null || purchases.isEmpty()) {
            return;
        }

        // The flow wraps exactly one product, the first one in the cached list.
        final BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(purchases.get(0))
                                .build()
                ))
                .build();
        billingManager.getBillingClient().launchBillingFlow(activity, flowParams);
    }

    public void setPurchases(List<ProductDetails> purchases) {
        this.purchases = purchases;
    }

    /**
     * Reads the manager's current list synchronously. The first load and every bus event both end
     * up here.
     */
    private void loadPurchases() {
        updatePurchases(billingManager.getPurchases());
    }
}
