package app.guide;

/**
 * Listener that GuideView.setOnGuideViewClickListener takes.
 */
public interface GuideViewClickListener {
}
