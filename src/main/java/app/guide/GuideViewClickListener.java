package app.guide;

/**
 * The click listener type GuideView.setOnGuideViewClickListener takes. GuideView keeps none (its
 * setter ignores the listener; clicks go through setOnClickListener), so no method is called on it.
 */
public interface GuideViewClickListener {
}
