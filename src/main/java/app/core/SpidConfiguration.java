package app.core;

/**
 * Configuration class that sets up the components used by the SPID integration:
 * <ul>
 *   <li>{@link SpidNavigationResolver}</li>
 *   <li>{@link AppInfoProvider}</li>
 *   <li>{@link DeepLinkHandler}</li>
 *   <li>{@link FragmentViewFactory}</li>
 *   <li>{@link SpidIntentFactory}</li>
 *   <li>{@link SpidDialogPresenter}</li>
 *   <li>{@link SpidItemLayoutPlugin}</li>
 *   <li>{@link PushStatIntentFactory}</li>
 *   <li>{@link ScanLayoutAdapter}</li>
 *   <li>{@link FallbackSpidPlugin}</li>
 *   <li>{@link ContactLinkMenuHider}</li>
 *   <li>{@link ItemsValidator}</li>
 *  </ul>
 */
public final class SpidConfiguration extends WebService.Configuration {
    /**
     * Arguments go in the order the WebService.Configuration constructor expects; swapping two of the same
     * type would wire the wrong component.
     */
    public SpidConfiguration() {
        // Every component is new per configuration except ItemsValidator, whose single instance is
        // shared.
        super(new SpidNavigationResolver(), new AppInfoProvider(), new DeepLinkHandler(),
                new FragmentViewFactory(), new SpidIntentFactory(), new SpidDialogPresenter(), new SpidItemLayoutPlugin(),
                new PushStatIntentFactory(), new ScanLayoutAdapter(), new FallbackSpidPlugin(), new ContactLinkMenuHider(), ItemsValidator.INSTANCE);
    }
}
