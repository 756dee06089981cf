package stubs.vendor;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.util.HtmlUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.fasterxml.jackson.databind.ObjectMapper;

import stubs.Documents;

/**
 * zzu's Ivls3WebService (rpc/encoded SOAP, namespace http://tempuri.org/), operation
 * zzjSendCodeBySms2 only: its str2 is a JSON object describing the SMS code to send; it is kept
 * ("zzuSms") and the answer is {"result":"0"}, or "1" when str2 is no JSON object or is empty.
 */
@RestController
public class ZzuSoapController {

	private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	private final Documents documents;

	private final ObjectMapper objectMapper = new ObjectMapper();

	public ZzuSoapController(Documents documents) {
		this.documents = documents;
	}

	@PostMapping(path = "/soap/Ivls3WebService", produces = MediaType.TEXT_XML_VALUE)
	public ResponseEntity<String> call(@RequestBody byte[] request) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element body = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(request))
				.getElementsByTagNameNS(SOAP_NS, "Body").item(0);
		Element operation = firstElement(body.getFirstChild());
		if (operation == null || !"zzjSendCodeBySms2".equals(operation.getLocalName())) {
			return ResponseEntity.status(500).body(envelope("<soapenv:Fault><faultcode>soapenv:Client</faultcode>"
					+ "<faultstring>operation not served</faultstring></soapenv:Fault>"));
		}
		Element str2 = firstElement(operation.getFirstChild());
		String result = "1";
		try {
			Map<?, ?> code = objectMapper.readValue(str2 == null ? "" : str2.getTextContent(), Map.class);
			if (!code.isEmpty()) {
				documents.save("zzuSms", new HashMap<>(Map.of("str2", code)));
				result = "0";
			}
		} catch (Exception e) {
			// not a JSON object: result 1
		}
		return ResponseEntity.ok(envelope("<ns1:zzjSendCodeBySms2Response"
				+ " soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:ns1=\"http://tempuri.org/\">"
				+ "<return xsi:type=\"xsd:string\">" + HtmlUtils.htmlEscape("{\"result\":\"" + result + "\"}")
				+ "</return></ns1:zzjSendCodeBySms2Response>"));
	}

	private static Element firstElement(Node node) {
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"" + SOAP_NS + "\""
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
				+ "<soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>";
	}

}
