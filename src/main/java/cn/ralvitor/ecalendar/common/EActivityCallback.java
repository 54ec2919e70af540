/*
 * Forwards an OnFinishListener finish event to the owning EActivity's finishWithHook.
 */
package cn.ralvitor.ecalendar.common;

class EActivityCallback implements OnFinishListener {
	final EActivity outer;

	EActivityCallback(EActivity outer) {
		this.outer = outer;
	}

	@Override
	public void onFinish() {
		outer.finishWithHook();
	}
}
