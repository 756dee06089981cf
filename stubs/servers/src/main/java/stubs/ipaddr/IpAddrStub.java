package stubs.ipaddr;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

import stubs.Documents;
import stubs.DocumentsController;
import stubs.Stub;

/**
 * Stand-in for the ipaddr service (IP address area lookup), which is not in the tree. Keeps its
 * data in memory: put areas in with POST /stub/ipAreas {ip, country, city, isp}.
 */
@Stub(name = "ipaddr", port = 8112)
@SpringBootApplication
@Import({ Documents.class, DocumentsController.class })
public class IpAddrStub {

}
