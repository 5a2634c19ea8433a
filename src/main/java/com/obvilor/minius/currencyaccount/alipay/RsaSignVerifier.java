/*
 * Any failure, from a malformed key or signature to an unknown algorithm, is printed and returned
 * as false. Callers therefore get one boolean and cannot tell a bad signature from bad input.
 */
package com.obvilor.minius.currencyaccount.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks an RSA (SHA1) signature, Base64 coded, over content against a Base64 X.509 public key.
 */
class RsaSignVerifier {
	static boolean doCheck(String content, String sign, String publicKey) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(key);
			// The check uses the UTF-8 bytes of content, so the signer must have signed the same
			// bytes for verify to pass.
			signature.update(content.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
