package cn.com.qj.bff;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the web back end, together with the stand-ins in stubs/ (package stub).
 */
@SpringBootApplication(scanBasePackages = { "cn.com.qj.bff", "stub" })
public class BffApplication {

	public static void main(String[] args) {
		SpringApplication.run(BffApplication.class, args);
	}
}
