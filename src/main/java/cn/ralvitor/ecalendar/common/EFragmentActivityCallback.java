/*
 * Adapts OnFinishListener to EFragmentActivity, calling its finishWithHook each time onFinish
 * fires.
 */
package cn.ralvitor.ecalendar.common;

class EFragmentActivityCallback implements OnFinishListener {
	final EFragmentActivity outer;

	EFragmentActivityCallback(EFragmentActivity outer) {
		this.outer = outer;
	}

	@Override
	public void onFinish(){
		outer.finishWithHook();
	}
}
