/*
 * Builds QR code bitmaps with ZXing, optionally stamped with a logo in the centre.
 */
package com.renrimex.salaryreport.printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.renrimex.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class PrinterTask {
	/**
	 * A size x size QR image of content, with logo drawn over the middle fifth (level H keeps it
	 * readable). Returns null if the content cannot be encoded.
	 */
	public static Bitmap createQRCodeWithLogo(String content, int size, Bitmap logo) {
		// UTF-8 lets non-ASCII content encode. Level H is the highest error correction, which lets
		// the logo cover part of the code. MARGIN 1 keeps a one-module quiet zone.
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		} catch (WriterException e) {
			LogUtil.e("PrinterTask", "encode " + e.getMessage());
			return null;
		}
		// Reads the top-left size by size cells of the matrix, one pixel per cell, black for set
		// and white for clear, row by row.
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
		if (logo != null) {
			// Example: size 500 gives a 100 pixel logo starting at 200, covering 200 to 300 on
			// both axes. The whole logo is stretched into that square whatever its own shape.
			int logoSize = size / 5;
			int start = (size - logoSize) / 2;
			new Canvas(bitmap).drawBitmap(logo, null, new Rect(start, start, start + logoSize, start + logoSize), null);
		}
		return bitmap;
	}
}
