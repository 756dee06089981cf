package stubs.face;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

import stubs.Documents;
import stubs.DocumentsController;
import stubs.Stub;

/**
 * Stand-in for the face engines: AIface (/aiface, 3DES-encrypted request_data and data with the
 * key stubs.face.aiface.secretkey), the new AIface platform (/aifacenew), Baidu AIP face (/aip) and
 * the Hikvision Artemis face APIs (/artemis). It is a plain stand-in, no face engine: a photo
 * matches a registered face when its bytes are the same. Faces are the collection "faces"
 * (person: the user id / outid / certificate or job number, photo: Base64, optional group); put
 * them in with POST /stub/faces, or through Artemis addMainPic.
 */
@Stub(name = "face-engines", port = 8122)
@SpringBootApplication
@Import({ Documents.class, DocumentsController.class })
public class FaceEnginesStub {

}
