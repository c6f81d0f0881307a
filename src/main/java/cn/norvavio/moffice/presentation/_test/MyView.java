/*
 * A test view that opens a fixed PPTX file path on external storage in a PresentationSession when
 * it is built, wraps the session in an EditorView, and draws only a red circle of radius 20 at
 * (100, 100).
 */
package cn.norvavio.moffice.presentation._test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import unnamed.EditorView;
import unnamed.PresentationSession;

public class MyView extends View {
	
	private PresentationSession session = new PresentationSession();
	private EditorView editorView;
	
	
	public MyView(Context context) {
		super(context);
		
		{	String file = "/sdcard/_test_files/pptx_10/001_1(2010).pptx";
			session.openDocument(file);
			editorView = new EditorView(session);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		// red circle test code.
		{
			Paint paint = new Paint();
			paint.setColor(Color.RED);
			canvas.drawCircle(100, 100, 20, paint);
		}
	}

}
