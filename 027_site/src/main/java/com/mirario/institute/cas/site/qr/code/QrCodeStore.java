/*
 * Stores QR code records that expire, each one addressed by the state key that saving returns.
 */
package com.mirario.institute.cas.site.qr.code;

public interface QrCodeStore {
	
	public String saveQrCode(QrCode qrCode, long expireTime);

	public void updateQrCode(String stateKey, QrCode qrCode, long expireTime);
	
	public QrCode loadQrCode(String stateKey);
	
	public void removeQrCode(String stateKey);

}
