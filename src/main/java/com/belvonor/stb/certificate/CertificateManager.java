package com.belvonor.stb.certificate;

/**
 * The constructor is package-private, so instances come only from within this package, and every
 * body here throws "Stub!" until a runtime implementation replaces it.
 */
public class CertificateManager {
	CertificateManager() { throw new RuntimeException("Stub!"); }
	
	/**
	 * Get the secure (IPTV) certificate from the passed domain name.
	 * @param dnsName The Domain name
	 * @return Certificate in byte[]
	 */
	public byte[] getSecureCertificate(String dnsName) { throw new RuntimeException("Stub!"); }
	
}
