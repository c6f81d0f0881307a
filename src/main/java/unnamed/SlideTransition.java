package unnamed;

/**
 * Slide transition
 * 
 */
public final class SlideTransition {
	/**
	 * Slide
	 */
	private Slide slide;
	
	/**
	 * Speed
	 */
	private TransitionSpeed speed;

	/**
	 * Constructor
	 */
	public SlideTransition(Slide slide, TransitionSpeed speed) {
		// Unlike setSpeed, the constructor keeps a null speed as given.
		this.slide = slide;
		this.speed = speed;
	}

	/**
	 * @return Slide's slide
	 */
	public final Slide getSlide() {
		return slide;
	}
	
	/**
	 * @return Slide's speed
	 */
	public final TransitionSpeed getSpeed() {
		return speed;
	}

	/**
	 * @return Slide's transition type
	 */
	public final TransitionType getTransitionType() {
		// Read from the slide on every call, so a null slide throws NullPointerException here.
		return slide.getTransitionType();
	}
	
	/**
	 * Set slide speed
	 * 
	 * @param speed	Slide speed, if speed is {@code null}, fast speed will be used as slide speed
	 */
	public final void setSpeed(TransitionSpeed speed) {
	    if (speed == null)
	    {
	        this.speed = TransitionSpeed.FAST;
	    }
	    else
	    {
	        this.speed = speed;
	    }
	}
}
