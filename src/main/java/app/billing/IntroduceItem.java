package app.billing;

/**
 * One feature row of the subscription screen: its title, its subtitle and its icon.
 */
class IntroduceItem {
    final String title;
    final String subtitle;
    final int iconRes;

    IntroduceItem(String title, String subtitle, int iconRes) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
    }
}
